/*
 * Holds lookup tables that turn a config number from 1 to 18 into a label string resource and an
 * icon drawable resource. Slot 0 of every table is 0, so the real entries start at index 1.
 * CarMainConfigAdapter picks the label from txtResId and the icon from imgResId. It chooses the
 * imgResId row by its pressed flag, row 0 when not pressed and row 1 when pressed, and the column
 * by the config number.
 */
package com.seltevan.hcb.adapter;

import com.seltevan.hcb.R;

public class CarConfigRes {
	/**
	 * Has 19 entries, so a config number is valid when it is below 19; CarMainConfigAdapter checks
	 * exactly that before reading.
	 */
	public static int[] txtResId = {
		  0,                    	//0
		  R.string.c01,		 		//1
		  R.string.c02,		 		//2
		  R.string.c03,		 		//3
		  R.string.c04,		 		//4
		  R.string.c05, 			//5
		  R.string.c06, 			//6
		  R.string.c07, 			//7
		  R.string.c08, 			//8
		  R.string.c09,		 		//9
		  R.string.c10,  			//10
		  R.string.c11,  			//11
		  R.string.c12,  			//12
		  R.string.c13,	    		//13
		  R.string.c14,	     		//14
		  R.string.c15,	     		//15
		  R.string.c16,	    		//16
		  R.string.c17, 			//17
		  R.string.c18  			//18
	  };
	
	
    /**
     * Indexed as [state][config number]. Row 0 has 0 at 4, 5, 7, 10, 11 and 12, and a 0 passed as
     * the top drawable shows no icon. For example, number 4 shows text only when not pressed and
     * config_icon_04 when pressed.
     */
    public static int[][] imgResId = {
		{
			0,								//0
			R.drawable.config_icon_01_gray,		//1
			R.drawable.config_icon_02_gray,		//2
			R.drawable.config_icon_03_gray,		//3
			0,									//4
			0,									//5
			R.drawable.config_icon_06_gray,		//6
			0,									//7
			R.drawable.config_icon_08_gray,		//8
			R.drawable.config_icon_09_gray,		//9
			0,									//10
			0,									//11
			0,									//12
			R.drawable.config_icon_13_gray,		//13
			R.drawable.config_icon_14_gray,		//14
			R.drawable.config_icon_15_gray,		//15
			R.drawable.config_icon_16_gray,		//16
			R.drawable.config_icon_17_gray,		//17
			R.drawable.config_icon_18_gray		//18
		},
		{
		   0,
		   R.drawable.config_icon_01,
		   R.drawable.config_icon_02,
		   R.drawable.config_icon_03,
		   R.drawable.config_icon_04,
		   R.drawable.config_icon_05,
		   R.drawable.config_icon_06,
		   R.drawable.config_icon_07,
		   R.drawable.config_icon_08,
		   R.drawable.config_icon_09,
		   R.drawable.config_icon_10,
		   R.drawable.config_icon_11,
		   R.drawable.config_icon_12,
		   R.drawable.config_icon_13,
		   R.drawable.config_icon_14,
		   R.drawable.config_icon_15,
		   R.drawable.config_icon_16,
		   R.drawable.config_icon_17,
		   R.drawable.config_icon_18
		}
	
	};
}
