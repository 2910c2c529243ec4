/*
 * Builds a points request buffer, fills points from a reply buffer and accepts a required size.
 */
package com.seltetra.main.instrument.instrument;

import java.nio.ByteBuffer;

public interface IPointsManagement
{
	ByteBuffer getPointsDataRequest();

	void setPointsDataFromReply( ByteBuffer responseBuffer );

	void setSizeRequired( long sizeRequired );
}
