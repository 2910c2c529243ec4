package com.seltetra.gis.utils.pipesconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.gis.utils.GeometryUtilities;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LengthIndexedLine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * Splits the newly imported pipes in pieces of about the same length and writes the insert
 * statements of the pieces to a sql file, in the same form as the pipes dump (BEGIN/COMMIT).
 */
public class PipesSplitter {

    /**
     * @param outPipesPiecesSqlFile the sql file to write.
     * @param pieceLength the length of the pieces in meters.
     * @param db the database holding the pipes.
     * @param lastInsertedPipeId only the pipes with a greater id are split.
     */
    public void splitPipes( File outPipesPiecesSqlFile, double pieceLength, ASeltetraDb db, long lastInsertedPipeId )
            throws Exception {
        // Only pipes with an id greater than lastInsertedPipeId are read, so pipes already split
        // are left alone.
        List<Pipes> pipes = new DbPipesHandler(db).getPipesAfterId(lastInsertedPipeId);
        PipePieces lastPiece = new DbPipePiecesHandler(db).getLastInserted();
        // Piece ids are numbered here, continuing after the last inserted piece, or from 0 when
        // there is none. They grow by one per written piece across all pipes.
        long id = lastPiece != null ? lastPiece.id + 1 : 0;

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(outPipesPiecesSqlFile))) {
            writer.write("BEGIN;\n");
            for( Pipes pipe : pipes ) {
                LineString line = pipe.the_geom;
                // the pieces count comes from the length in meters, the split is done along the
                // line in its own (degrees) units
                int piecesCount = (int) Math.max(1, Math.round(GeometryUtilities.geodesicLength(line) / pieceLength));
                LengthIndexedLine indexedLine = new LengthIndexedLine(line);
                double lineLength = line.getLength();
                // Every piece is an equal fraction of the line's own length. For example, a 1030 m
                // pipe with pieceLength 100 gives round(10.3) = 10 pieces, and a 40 m pipe still
                // gives 1.
                for( int i = 0; i < piecesCount; i++ ) {
                    LineString piece = (LineString) indexedLine.extractLine(lineLength * i / piecesCount,
                            lineLength * (i + 1) / piecesCount);
                    // Double quotes are dropped because the code is written inside a double-quoted
                    // literal.
                    String code = pipe.code == null ? "" : pipe.code.replace("\"", "");
                    writer.write("INSERT INTO " + DbPipePiecesHandler.TABLE_PIPESPIECES + " (" + DbPipePiecesHandler.geomFieldName
                            + "," + DbPipePiecesHandler.PIPEPIECEFIELD_ID + "," + DbPipePiecesHandler.PIPEPIECEFIELD_PARENT_ID + ","
                            + DbPipePiecesHandler.PIPEPIECEFIELD_code + "," + DbPipePiecesHandler.PIPEPIECEFIELD_TYPE + ","
                            + DbPipePiecesHandler.PIPEPIECEFIELD_length + ") VALUES (GeomFromText('" + piece.toText() + "', 4326),"
                            + id++ + "," + pipe.id + ",\"" + code + "\"," + pipe.type + "," + GeometryUtilities.geodesicLength(piece)
                            + ");\n");
                }
            }
            // COMMIT is written only after every piece. If an exception is thrown, the file is
            // closed without it.
            writer.write("COMMIT;");
        }
    }

}
