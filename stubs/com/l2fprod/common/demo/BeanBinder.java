// Stand-in for l2fprod's property sheet, which no registry serves: the sheet shows a row a property (category, name,
// value as text through the property's editor), and an edited value goes to the property's setter.
package com.l2fprod.common.demo;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Unlike l2fprod's BeanBinder, which fills a PropertySheetPanel, this stub makes itself the table
 * model of a plain JTable.
 */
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
		Class<?> editor = property.getPropertyEditorClass();
		return editor==null ? PropertyEditorManager.findEditor(property.getPropertyType()) : (PropertyEditor)editor.getConstructor().newInstance();
	}
}
