/*
 * Storage contract for collected items: list all, add one, delete by id.
 */
package com.sydevel.diamond.media;

import java.util.ArrayList;

public interface MyCollDaoImpl {
	public ArrayList<MyCollEntity> query();
	public boolean addMovie(MyCollEntity myColl);

	public boolean delete(Integer id);
}
