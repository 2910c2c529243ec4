/*
 * Enumerates pipe pressure classes, each with a numeric code, an old and a new short definition,
 * and an English label that is translated when read. Lookup by definition string throws when
 * nothing matches, while lookup by numeric code falls back to NV.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.main.application.SeltetraApplication;

public enum PipeTypeEnum {
	AP(0,"AP", "HP", "High pressure"),
	MP(1,"MP","Medium pressure"),
	BP(2,"BP", "LP", "Low pressure"),
	NV(3,"NV", "UNCLASSIFIED"),
	DISABLED(4,"DISABLED", "Disabled"),
	ALLACCIAMENTO(5,"ALL", "CONN", "Connection"),
	GPL_MP(6,"MP", "MPLPG","LPG medium pressure"),
	GPL_BP(7,"BP", "LPLPG", "LPG low pressure"),
	AEREA_APMP(8,"AEMP","MPOH","High-Medium pressure overhead pipe"),
	AEREA_BP(9, "AEBP", "LPOH", "Low pressure overhead  pipe"),
	UTENZA_APMP(10, "UTMP", "MPC", "High-Medium pressure connection"),
	UTENZA_BP(11, "UTBP", "LPC", "Low pressure connection"),
	AP_PEDONALE(12, "PDAP", "PDHP", "High pressure pedestrian"),
	MP_PEDONALE(13, "PDMP", "Medium pressure pedestrian"),
	BP_PEDONALE(14, "PDBP", "PDLP", "Low pressure pedestrian");

	private String oldDef;
    private String newDef;
	private String label;
	private int code;

	private PipeTypeEnum(int code, String oldDef, String newDef, String label) {
		this.code = code;
		this.oldDef = oldDef;
		this.newDef = newDef;
        this.label = label;
    }
    /**
     * With one definition string, the old and new definitions are identical, so both lookups match
     * the same text.
     */
    private PipeTypeEnum(int code, String def, String label) {
        this.code = code;
        this.oldDef = def;
        this.newDef = def;
        this.label = label;
    }

	public String getLabel() {
	    return SeltetraApplication.getInstance().getStringTranslation(label);
    }
	
	/**
	 * Narrowing to short is lossless because every declared code is between 0 and 14.
	 */
	public short getCode() {
		return (short) code;
	}
	
	public String getDefinition() {
		return newDef;
	}
	
	public static short codeFromDefinition(String definition) {
		return typeFromDefinition(definition).getCode();
	}

	/**
	 * Scans in declaration order and returns the first constant whose new or old definition equals
	 * the argument. Shared strings therefore resolve to the earlier constant: "MP" gives MP (code
	 * 1), never GPL_MP, and "BP" gives BP (code 2), never GPL_BP. A null argument matches nothing
	 * and reaches the exception.
	 */
	public static PipeTypeEnum typeFromDefinition( String definition ) {
		for( PipeTypeEnum pipeType : PipeTypeEnum.values() )
			if(pipeType.newDef.equals(definition) || pipeType.oldDef.equals(definition))
				return pipeType;
	
		throw new RuntimeException("This definition doesn't exist: " + definition);
	}

    public static String labelFromCode(int code) {
        return typeFromCode(code).getLabel();
    }

    /**
     * Compares the short code with the int argument. A value with no constant, such as 99, returns
     * NV instead of throwing.
     */
    public static PipeTypeEnum typeFromCode(int code) {
        PipeTypeEnum[] ptes = PipeTypeEnum.values();
        for (PipeTypeEnum pipeType : ptes) {
			if (pipeType.getCode() == code)
				return pipeType;
		}
        return NV;
    }
}
