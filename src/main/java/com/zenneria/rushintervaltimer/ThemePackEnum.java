/*
 * Lists the theme packs, each with a numeric code that GetByAttribute maps back to its constant,
 * throwing IllegalArgumentException for any code no constant has.
 */
package com.zenneria.rushintervaltimer;

public enum ThemePackEnum {

	Custom(1),
	Boxing(2),
	MMA(3),
	Street_Fighter(4),
	CrossFit(5);

	private int type;
	ThemePackEnum(int numericType)
	{
		type = numericType;
	}
	
	public int GetNumericType() 
	{
		return type;
	}

	public static ThemePackEnum GetByAttribute(int attribute)
	{
		for(ThemePackEnum i : ThemePackEnum.values())
		{
			if (i.GetNumericType() == attribute)
			{
				return i;
			}
		}
	    throw new IllegalArgumentException(String.valueOf(attribute));
	}
}
