/*
 * Holds the userid, nikname and avatar strings; each starts as an empty string.
 */
package com.sydevel.takeadvantage.activity.db;

import java.io.Serializable;

public class Note implements Serializable {
    public String userid = "";
    public String nikname = "";
    public String avatar = "";
}
