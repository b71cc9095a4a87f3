package org.valbelix.jqs.ms2;

import java.io.BufferedReader;
import java.util.List;

/**
 * Implementations return a raw List; the shown one holds DTAResult objects.
 */
public interface IDTASelectFilterParser {

	public List parseFile(BufferedReader br, String FASTAName) throws Exception;
}
