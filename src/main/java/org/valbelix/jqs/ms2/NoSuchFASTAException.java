package org.valbelix.jqs.ms2;

/**
 * Signals a FASTA database name that the NRSEQ database does not hold.
 */
public class NoSuchFASTAException
    extends Exception
{
}
