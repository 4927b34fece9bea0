// Stand-in for l2fprod's property sheet (its sheet module is served by no registry): binds a bean to a sheet, a row
// a property (category, display name, value as text through the property's editor); an edited value goes to the setter.
package com.l2fprod.common.demo;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class BeanBinder extends AbstractTableModel {

	private final Object bean;
	private final PropertyDescriptor[] properties;

	public BeanBinder(Object bean, JTable sheet, BeanInfo info){
		this.bean = bean;
		properties = info.getPropertyDescriptors();
		sheet.setModel(this);
	}

	@Override
	public int getRowCount(){
		return properties.length;
	}

	@Override
	public int getColumnCount(){
		return 3;
	}

	@Override
	public boolean isCellEditable(int row, int column){
		return column==2;
	}

	@Override
	public Object getValueAt(int row, int column){
		PropertyDescriptor property = properties[row];
		if(column==0)return property instanceof ExtendedPropertyDescriptor ? ((ExtendedPropertyDescriptor)property).getCategory() : "";
		if(column==1)return property.getDisplayName();
		try{
			PropertyEditor editor = editor(property);
			editor.setValue(property.getReadMethod().invoke(bean));
			return editor.getAsText();
		}catch(ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column){
		PropertyDescriptor property = properties[row];
		try{
			PropertyEditor editor = editor(property);
			editor.setAsText((String)value);
			property.getWriteMethod().invoke(bean, editor.getValue());
		}catch(ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
		fireTableRowsUpdated(row, row);
	}

	private PropertyEditor editor(PropertyDescriptor property) throws ReflectiveOperationException {
		if(property.getPropertyEditorClass()==null)return PropertyEditorManager.findEditor(property.getPropertyType());
		return (PropertyEditor)property.getPropertyEditorClass().getConstructor().newInstance();
	}
}
