/*
 * Names which failure flag the CommandEvent problem constructor sets.
 */
package com.seltetra.main.events;

public enum ProblemType
	{
	TIMEOUT           ,
	BADLICENSE        ,
	BADCONNECTION
	}
