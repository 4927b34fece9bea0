// Stand-in for the host application's service by which it finds the handlers of its data objects.
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;

public interface DataObjectHandlerInterface {

	void open();
	void close();
	DataObject createObjectDBNode(DBNode node);
	void unload(DataObject object);
	boolean supports(DataObject object);
	boolean isWorldWindOnly();
}
