/*
 * Holds one classification record in public fields (id, name, two pinyin forms and a display
 * order) with no accessors. Equality compares only id and name, and toString prints them under the
 * label Class.
 */
package com.cyrotec.app.mass.database.entity;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import java.io.Serializable;

/**
 * 分类实体
 */
public class Clazz implements Serializable, Cloneable {
	private static final long serialVersionUID = -6426224869578651450L;
	/**
	 * The fields are public, so callers read and write them directly and nothing checks the
	 * values.
	 */
	public int id;
	public String name; /* 名称*/ 
	public String pinyin_s; /*名称的简拼*/
	public String pinyin_a; /*名称的全拼*/
	public long display_order;/*显示顺序*/
	
	public Clazz() {
		if (HotfixWapperApp.antilazyLoadEnabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override 
	public String toString() {
		return "Class [id=" + id + ", name=" + name + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Clazz clazz = (Clazz) o;

		if (id != clazz.id) return false;
		// As in Category, two null names are equal and a null name never equals a set one.
		if (name != null ? !name.equals(clazz.name) : clazz.name != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = id ^ (id >>> 32);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

}
