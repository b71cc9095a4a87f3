/*
 * Holds the column values of one peptide line as plain fields with no checks, so every value stays
 * at its Java default (false, null or 0) until its setter runs. DTAResult keeps a list of these,
 * and the parser test shows one list shared by several results.
 */
package org.valbelix.ms2.data;

/**
 * One peptide line of a DTASelect-filter.txt result, as DTASelectFilterDynamicParser reads it.
 */
public class DTAPeptide {

	/**
	 * Defaults to false, so a peptide reads as not unique until setUnique(true) is called.
	 */
	private boolean unique;
	private String filename;
	private double xCorr;
	private double deltaCN;
	private double confPercent;
	/**
	 * The observed and calculated masses are kept apart; nothing here derives one from the other,
	 * or the ppm error from them.
	 */
	private double mh;
	private double calcMH;
	private double totalIntensity;
	/**
	 * Rank and redundancy are whole numbers, while the other scores are doubles.
	 */
	private int spRank;
	private double zScore;
	/**
	 * The Sp score and Z score are separate fields, and the rank in spRank is not derived from
	 * either.
	 */
	private double spScore;
	private double ionProportion;
	private int redundancy;
	/**
	 * Kept with the flanking residues and dots as read, such as K.LVNDAPQR.S or R.QEPLSK.-.
	 */
	private String sequence;
	/**
	 * Unlike the other numeric columns it stays text, so whatever formatting the file has is kept
	 * and no parsing happens here.
	 */
	private String ppm;

	/** @return whether the peptide is unique to its protein ("*" in the Unique column) */
	public boolean isUnique() { return unique; }
	/** @param unique whether the peptide is unique to its protein ("*" in the Unique column) */
	public void setUnique(boolean unique) { this.unique = unique; }

	/** @return the spectrum file name (FileName) */
	public String getFilename() { return filename; }
	/** @param filename the spectrum file name (FileName) */
	public void setFilename(String filename) { this.filename = filename; }

	/** @return the cross-correlation score (XCorr) */
	public double getXCorr() { return xCorr; }
	/** @param xCorr the cross-correlation score (XCorr) */
	public void setXCorr(double xCorr) { this.xCorr = xCorr; }

	/** @return the delta CN score (DeltCN) */
	public double getDeltaCN() { return deltaCN; }
	/** @param deltaCN the delta CN score (DeltCN) */
	public void setDeltaCN(double deltaCN) { this.deltaCN = deltaCN; }

	/** @return the confidence in percent (Conf%) */
	public double getConfPercent() { return confPercent; }
	/** @param confPercent the confidence in percent (Conf%) */
	public void setConfPercent(double confPercent) { this.confPercent = confPercent; }

	/** @return the observed M+H+ mass */
	public double getMH() { return mh; }
	/** @param mh the observed M+H+ mass */
	public void setMH(double mh) { this.mh = mh; }

	/** @return the calculated M+H+ mass (CalcM+H+) */
	public double getCalcMH() { return calcMH; }
	/** @param calcMH the calculated M+H+ mass (CalcM+H+) */
	public void setCalcMH(double calcMH) { this.calcMH = calcMH; }

	/** @return the total intensity (TotalIntensity) */
	public double getTotalIntensity() { return totalIntensity; }
	/** @param totalIntensity the total intensity (TotalIntensity) */
	public void setTotalIntensity(double totalIntensity) { this.totalIntensity = totalIntensity; }

	/** @return the Sp rank (SpRank or SpR) */
	public int getSpRank() { return spRank; }
	/** @param spRank the Sp rank (SpRank or SpR) */
	public void setSpRank(int spRank) { this.spRank = spRank; }

	/** @return the Z score (Zscore) */
	public double getZScore() { return zScore; }
	/** @param zScore the Z score (Zscore) */
	public void setZScore(double zScore) { this.zScore = zScore; }

	/** @return the Sp score (SpScore) */
	public double getSpScore() { return spScore; }
	/** @param spScore the Sp score (SpScore) */
	public void setSpScore(double spScore) { this.spScore = spScore; }

	/** @return the ion proportion (IonProportion) */
	public double getIonProportion() { return ionProportion; }
	/** @param ionProportion the ion proportion (IonProportion) */
	public void setIonProportion(double ionProportion) { this.ionProportion = ionProportion; }

	/** @return the redundancy (Redundancy) */
	public int getRedundancy() { return redundancy; }
	/** @param redundancy the redundancy (Redundancy) */
	public void setRedundancy(int redundancy) { this.redundancy = redundancy; }

	/** @return the peptide sequence (Sequence) */
	public String getSequence() { return sequence; }
	/** @param sequence the peptide sequence (Sequence) */
	public void setSequence(String sequence) { this.sequence = sequence; }

	/** @return the mass error in parts per million (PPM) */
	public String getPpm() { return ppm; }
	/** @param ppm the mass error in parts per million (PPM) */
	public void setPpm(String ppm) { this.ppm = ppm; }
}
