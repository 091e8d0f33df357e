/*
 * Describes one spec by unit, id, name, layout and option type codes, with its options as
 * PropertyOptionEntityV5 items; all fields are public.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;

import java.io.Serializable;
import java.util.List;

public class PropertyListEntity implements Serializable{
	private static final long serialVersionUID = 5296798577248765673L;

	public String unit;
	public Long spec_id;
	public String name;
	public int spec_layout_type;
	public int spec_option_type;

	public List<PropertyOptionEntityV5> options;

}
