/* Stand-in for the maker's database-object library (not available here): names one object. */
package com.lanronia.dbobject.generic;

import java.util.Objects;

public class ObjectIdentifier implements Cloneable
{
	private String name;
	private EnumObjectType type_;
	private String catalog;
	private String schema;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public EnumObjectType getType_()
	{
		return type_;
	}

	public void setType_(EnumObjectType type)
	{
		this.type_ = type;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public void setCatalog(String catalog)
	{
		this.catalog = catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public void setSchema(String schema)
	{
		this.schema = schema;
	}

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof ObjectIdentifier))
			return false;
		ObjectIdentifier o = (ObjectIdentifier) other;
		return Objects.equals(name, o.name) && type_ == o.type_ && Objects.equals(catalog, o.catalog)
				&& Objects.equals(schema, o.schema);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(name, type_, catalog, schema);
	}

	@Override
	public String toString()
	{
		return type_ + " " + catalog + "." + schema + "." + name;
	}
}
