package org.valbelix.jqs.ms2;

/**
 * Declares no constructors or fields, so it carries no message.
 */
public class NoSuchFASTAException
    extends Exception
{
}
