/*
 * Holds one protein's summary columns together with the peptides of its group of loci; the fields
 * are plain and start at Java defaults, with peptides null until set. When a group lists several
 * loci, the parser test expects each locus to get its own DTAResult pointing at the same peptide
 * list, so a change made through one result shows in the others.
 */
package org.valbelix.ms2.data;

import java.util.List;

/**
 * One protein of a DTASelect-filter.txt result, with the peptides of its group of loci.
 */
public class DTAResult {

	/**
	 * An NRSEQ protein ID, not the locus text; two accession strings that map to one ID, like
	 * YBR001C and YBR001C-B in the tests, yield a single result.
	 */
	private int hitProtein;
	private int sequenceCount;
	private int spectrumCount;
	/**
	 * A percentage held as a double, for example 45.2 in the test file.
	 */
	private double sequenceCoverage;
	private int length;
	private int molecularWeight;
	private double pI;
	private String validationStatus;
	/**
	 * An empty Descriptive Name column gives the empty string, not null, in the parser test.
	 */
	private String description;
	/**
	 * setPeptides stores the list it is given without copying, which is what lets the loci of one
	 * group share it by reference.
	 */
	private List<DTAPeptide> peptides;

	/** @return the protein ID that the locus has in the NRSEQ database */
	public int getHitProtein() { return hitProtein; }
	/** @param hitProtein the protein ID that the locus has in the NRSEQ database */
	public void setHitProtein(int hitProtein) { this.hitProtein = hitProtein; }

	/** @return the number of peptide sequences (Sequence Count) */
	public int getSequenceCount() { return sequenceCount; }
	/** @param sequenceCount the number of peptide sequences (Sequence Count) */
	public void setSequenceCount(int sequenceCount) { this.sequenceCount = sequenceCount; }

	/** @return the number of spectra (Spectrum Count) */
	public int getSpectrumCount() { return spectrumCount; }
	/** @param spectrumCount the number of spectra (Spectrum Count) */
	public void setSpectrumCount(int spectrumCount) { this.spectrumCount = spectrumCount; }

	/** @return the sequence coverage in percent (Sequence Coverage) */
	public double getSequenceCoverage() { return sequenceCoverage; }
	/** @param sequenceCoverage the sequence coverage in percent (Sequence Coverage) */
	public void setSequenceCoverage(double sequenceCoverage) { this.sequenceCoverage = sequenceCoverage; }

	/** @return the protein length (Length) */
	public int getLength() { return length; }
	/** @param length the protein length (Length) */
	public void setLength(int length) { this.length = length; }

	/** @return the molecular weight (MolWt) */
	public int getMolecularWeight() { return molecularWeight; }
	/** @param molecularWeight the molecular weight (MolWt) */
	public void setMolecularWeight(int molecularWeight) { this.molecularWeight = molecularWeight; }

	/** @return the isoelectric point (pI) */
	public double getPI() { return pI; }
	/** @param pI the isoelectric point (pI) */
	public void setPI(double pI) { this.pI = pI; }

	/** @return the validation status (Validation Status) */
	public String getValidationStatus() { return validationStatus; }
	/** @param validationStatus the validation status (Validation Status) */
	public void setValidationStatus(String validationStatus) { this.validationStatus = validationStatus; }

	/** @return the protein description (Descriptive Name) */
	public String getDescription() { return description; }
	/** @param description the protein description (Descriptive Name) */
	public void setDescription(String description) { this.description = description; }

	/** @return the peptides of this protein's group of loci */
	public List<DTAPeptide> getPeptides() { return peptides; }
	/** @param peptides the peptides of this protein's group of loci */
	public void setPeptides(List<DTAPeptide> peptides) { this.peptides = peptides; }
}
