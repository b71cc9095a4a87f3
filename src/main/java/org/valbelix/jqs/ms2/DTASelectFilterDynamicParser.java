package org.valbelix.jqs.ms2;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valbelix.ms2.data.DTAPeptide;
import org.valbelix.ms2.data.DTAResult;

/**
 * Parses tab-separated DTASelect filter output. Columns are found by header name, so their order
 * may vary and optional columns may be absent. Each result is one protein that carries its peptide
 * list.
 */
public class DTASelectFilterDynamicParser implements IDTASelectFilterParser {

	@Override
	public List parseFile(BufferedReader br, String FASTAName) throws Exception {
		List<DTAResult> results = new ArrayList<DTAResult>();
		List<DTAPeptide> peptides = new ArrayList<DTAPeptide>();
		
		Set<DTAResult> tempResults = new HashSet<DTAResult>();
		Set<Integer> tempProteins = new HashSet<Integer>();
		
		Map<String, Integer> proteinLineIndexMap = new HashMap<String, Integer>();
		Map<String, Integer> peptideLineIndexMap = new HashMap<String, Integer>();
		
		
		// initialize the FASTA protein searcher so when we come across 
		// accession strings we can get an associated protein ID
		FASTAProteinSearcher fps = FASTAProteinSearcher.getInstance();
		// This must run before any accession lookup below.
		fps.setFASTA(FASTAName);
		
		String line;
		
		while((line = br.readLine()) != null) {
			// -1 keeps trailing empty fields, so a row with empty last columns keeps its count
			String[] fields = line.split("\\t", -1);
			

			// if we have an empty protein column index map it means we have not yet
			// begun processing results - ie, we have to wait until we come to the 
			// header line before we start, otherwise skip
			if(proteinLineIndexMap.size() < 1 && ! fields[0].equals("Locus")) {
				continue;
			}
			
			else {
				if(fields[0].equals("Locus")) {
					
					// they happen to be tab separated
					for(int i = 0; i < fields.length; i++)
						proteinLineIndexMap.put(fields[i], i);
					
					// now our header line for the peptides
					line = br.readLine();
					fields = line.split("\\t", -1);
					
					if(! fields[0].equals("Unique")) {
						throw new Exception("Couldn't identify peptide column header line after protein column header line.\n" +
								"Got: " + line);
					}
					
					// they happen to be tab separated
					for(int i = 0; i < fields.length; i++)
						peptideLineIndexMap.put(fields[i], i);
				
					continue;
				}
				
				else if(fields.length == proteinLineIndexMap.size() || fields.length == peptideLineIndexMap.size()) {
					
					// The row type is decided by field count. If both headers have the same count,
					// an empty or "*" first field marks a peptide.
					if(fields.length == peptideLineIndexMap.size() && (fields[0].length() < 1 || fields[0].equals("*"))) {
						// should be peptide
						
						if(tempResults != null && tempResults.size() >= 1) {
						
							if(peptides == null)
								peptides = new ArrayList<DTAPeptide>();
							
							DTAPeptide pep = new DTAPeptide();
							
							if(fields[0].equals("*"))
								pep.setUnique(true);
							else
								pep.setUnique(false);
							
							if(peptideLineIndexMap.containsKey("FileName"))
								pep.setFilename(fields[peptideLineIndexMap.get("FileName")]);
							
							if(peptideLineIndexMap.containsKey("XCorr"))
								pep.setXCorr(Double.parseDouble(fields[peptideLineIndexMap.get("XCorr")]));
							
							if(peptideLineIndexMap.containsKey("DeltCN"))
								pep.setDeltaCN(Double.parseDouble(fields[peptideLineIndexMap.get("DeltCN")]));
							
							if(peptideLineIndexMap.containsKey("Conf%"))
								pep.setConfPercent(Double.parseDouble(fields[peptideLineIndexMap.get("Conf%")]));
							
							if(peptideLineIndexMap.containsKey("M+H+"))
								pep.setMH(Double.parseDouble(fields[peptideLineIndexMap.get("M+H+")]));
							
							if(peptideLineIndexMap.containsKey("CalcM+H+"))
								pep.setCalcMH(Double.parseDouble(fields[peptideLineIndexMap.get("CalcM+H+")]));
							
							if(peptideLineIndexMap.containsKey("TotalIntensity"))
								pep.setTotalIntensity(Double.parseDouble(fields[peptideLineIndexMap.get("TotalIntensity")]));
							
							if(peptideLineIndexMap.containsKey("SpRank"))
								pep.setSpRank(Integer.parseInt(fields[peptideLineIndexMap.get("SpRank")]));
							// SpR is read after SpRank, so when both columns exist the SpR value
							// is kept.
							if(peptideLineIndexMap.containsKey("SpR"))
								pep.setSpRank(Integer.parseInt(fields[peptideLineIndexMap.get("SpR")]));
							
							if(peptideLineIndexMap.containsKey("Zscore"))
								pep.setZScore(Double.parseDouble(fields[peptideLineIndexMap.get("Zscore")]));
							
							if(peptideLineIndexMap.containsKey("SpScore"))
								pep.setSpScore(Double.parseDouble(fields[peptideLineIndexMap.get("SpScore")]));
							
							if(peptideLineIndexMap.containsKey("IonProportion"))
								pep.setIonProportion(Double.parseDouble(fields[peptideLineIndexMap.get("IonProportion")]));
							
							if(peptideLineIndexMap.containsKey("Redundancy"))
								pep.setRedundancy(Integer.parseInt(fields[peptideLineIndexMap.get("Redundancy")]));
							
							if(peptideLineIndexMap.containsKey("Sequence"))
								pep.setSequence(fields[peptideLineIndexMap.get("Sequence")]);
							
							if(peptideLineIndexMap.containsKey("PPM"))
								pep.setPpm(fields[peptideLineIndexMap.get("PPM")]);
							
							// One peptide list is shared by every protein in the current group.
							peptides.add(pep);
						}
						else
							throw new Exception("Got to peptide line without any protein already parsed to associate them with.\n" +
									"Line: " + line);
					
					}				
					else if(fields.length == proteinLineIndexMap.size()) {
						// should be protein
						
						
						// BEFORE we reset....
						// if we have peptides, we are on to add them to the results
						// and re-init
						if(peptides.size() > 0) {
						
							// Consecutive protein lines form one group, and all of them receive
							// the same peptide list object.
							Iterator<DTAResult> resultIt = tempResults.iterator();
							
							while(resultIt.hasNext()) {
								DTAResult result = resultIt.next();
								result.setPeptides(peptides);
								
								results.add(result);
							}
							
							// reset everything when we hit a new protein
							tempResults = new HashSet<DTAResult>();
							// New collections are made rather than clearing the old ones, because
							// the results already hold the old peptide list.
							tempProteins = new HashSet<Integer>();
							peptides = new ArrayList<DTAPeptide>();
						}
						
						
						DTAResult result;
						
						// The accession is the first space-separated token of the Locus field, cut
						// at any Ctrl-A.
						String acc = fields[0].split(" ")[0];
						// keep only the part before any Ctrl-A separator
						if(acc != null)
							acc = acc.trim().split("\\cA")[0];
						
						int protein = 0;
						
						
						try {
							
							protein = fps.getYRCProteinID(acc);
							
						} catch(AccessionStringNotFoundException e) {
							// This is rethrown with the line for context, without attaching the
							// original exception.
							throw new AccessionStringNotFoundException("Could not find accession string \"" + acc + "\" in FASTA database.\n" +
									"Line was: " + line);
						}
						
						// Loci that map to a protein ID already in this group are dropped. For
						// example, two loci resolving to ID 42 yield one result.
						if(! tempProteins.contains(protein)) {
							
						
							result = new DTAResult();
							result.setHitProtein(protein);
							
							if(proteinLineIndexMap.containsKey("Sequence Count"))
								result.setSequenceCount(Integer.parseInt(fields[proteinLineIndexMap.get("Sequence Count")]));
							
							if(proteinLineIndexMap.containsKey("Spectrum Count"))
								result.setSpectrumCount(Integer.parseInt(fields[proteinLineIndexMap.get("Spectrum Count")]));
							
							if(proteinLineIndexMap.containsKey("Sequence Coverage")) {
								// strip percent signs from the coverage value
								fields[proteinLineIndexMap.get("Sequence Coverage")] = fields[proteinLineIndexMap.get("Sequence Coverage")].replaceAll("\\%", "");
								
								result.setSequenceCoverage(Double.parseDouble(fields[proteinLineIndexMap.get("Sequence Coverage")]));
							}
							
							if(proteinLineIndexMap.containsKey("Length"))
								result.setLength(Integer.parseInt(fields[proteinLineIndexMap.get("Length")]));
							
							if(proteinLineIndexMap.containsKey("MolWt"))
								result.setMolecularWeight(Integer.parseInt(fields[proteinLineIndexMap.get("MolWt")]));
							
							if(proteinLineIndexMap.containsKey("pI"))
								result.setPI(Double.parseDouble(fields[proteinLineIndexMap.get("pI")]));
							
							if(proteinLineIndexMap.containsKey("Validation Status"))
								result.setValidationStatus(fields[proteinLineIndexMap.get("Validation Status")]);
							
							
							// set description
							if(proteinLineIndexMap.containsKey("Descriptive Name"))
								result.setDescription(fields[proteinLineIndexMap.get("Descriptive Name")]);
							
							// add to the temp results list
							tempResults.add(result);
							tempProteins.add(protein);
						}
						
						
						
					}
				}
				else {
					// neither matches our column analysis
					// if we have peptides, we are on to add them to the results
					// and re-init
					if(peptides.size() > 0) {
					
						// A row matching neither column count ends the results section; the
						// pending group is added first.
						Iterator<DTAResult> resultIt = tempResults.iterator();
						
						while(resultIt.hasNext()) {
							DTAResult result = resultIt.next();
							result.setPeptides(peptides);
							
							results.add(result);
						}
						
						// reset everything
						tempResults = new HashSet<DTAResult>();
						tempProteins = new HashSet<Integer>();
						peptides = new ArrayList<DTAPeptide>();
					}
					
					// end of the results section
					break;
				}
			}
		}

		// a group still pending at the end of the file is added too
		if(peptides.size() > 0) {
			Iterator<DTAResult> resultIt = tempResults.iterator();
			while(resultIt.hasNext()) {
				DTAResult result = resultIt.next();
				result.setPeptides(peptides);
				results.add(result);
			}
		}
		
		// This is empty if no Locus header was seen.
		return results;
	}
}
