package com.seltetra.database.spatial.working;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objects.PipePieces;

import java.util.List;

/**
 * A class willing to listen to notifications about indexing must implement this interface.
 * 
 * 
 */
public interface WorkIndexerListener
{

	/**
	 * Event fired when a WorkNotes has been removed.
	 */
	public void onWorkRemoved(ASeltetraDb seltetraDB, List<PipePieces> changedPipePieces);

	/**
	 * Event fired when a WorkNotes, drawn by hand (e.g. the driver of the car inserts a leak on a map) has been added.
	 * 
	 * @param seltetraDb
	 * @param workingpiecesList
	 */
	public void onWorkAddedManually(ASeltetraDb seltetraDb, List<PipePieces> workingpiecesList);

	/**
	 * Event fired when a list of WorkingPieces are added.
	 * 
	 * @param seltetraDb
	 */
	public void onWorkPiecesAdded(ASeltetraDb seltetraDb, List<PipePieces> workingpiecesList);

	/**
	 * Event fired when a list of WorkingPieces are tested.
	 * 
	 * @param seltetraDb
	 * @param workingpiecesList
	 */
	public void onWorkPiecesTested(ASeltetraDb seltetraDb, List<PipePieces> workingpiecesList);

}
