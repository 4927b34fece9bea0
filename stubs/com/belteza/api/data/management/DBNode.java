// Stand-in for the host application's saved node: a tag and text properties.
package com.belteza.api.data.management;

import java.util.HashMap;

public class DBNode {

	private String tagID;
	private final HashMap<String, String> properties = new HashMap<>();

	public String getTagID(){
		return tagID;
	}
	public void setTagID(String tagID){
		this.tagID = tagID;
	}
	public String getProperty(String key){
		return properties.get(key);
	}
	public void setProperty(String key, String value){
		properties.put(key, value);
	}
}
