// Stand-in for l2fprod's property sheet, which no registry serves: a BeanInfo of the properties added to it, named
// from the ResourceBundle of the bean class's name + "RB".
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class BaseBeanInfo extends SimpleBeanInfo {

	private final Class<?> type;
	private final ResourceBundle texts;
	private final List<PropertyDescriptor> properties = new ArrayList<>();

	public BaseBeanInfo(Class<?> type){
		this.type = type;
		texts = ResourceBundle.getBundle(type.getName()+"RB", Locale.getDefault(), type.getClassLoader());
	}
	public ExtendedPropertyDescriptor addProperty(String propertyName){
		try{
			ExtendedPropertyDescriptor property = new ExtendedPropertyDescriptor(propertyName, type);
			property.setDisplayName(texts.getString(propertyName));
			properties.add(property);
			return property;
		}catch(IntrospectionException e){
			throw new IllegalArgumentException(e);
		}
	}
	@Override
	public PropertyDescriptor[] getPropertyDescriptors(){
		return properties.toArray(new PropertyDescriptor[0]);
	}
}
