/*
 * Holds a string c and a Pramater with a flag and an Account whose consume, supply, fetchout and
 * balance fields are Strings.
 */
package com.sydevel.takeadvantage.entity.result;

public class MerchanAccountResult {
    public String c;
    public Pramater p;

    public class Pramater {
        public Account account;
        public boolean isTrue;
    }

    public class Account {
        public String consume;
        public String supply;
        public String fetchout;
        public String balance;
    }
}
