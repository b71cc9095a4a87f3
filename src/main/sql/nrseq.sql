-- Creates the databases that msDataDB.properties names, and in YRC_NRSEQ the tables that
-- FASTAProteinSearcher reads.
CREATE DATABASE IF NOT EXISTS mainDb;
CREATE DATABASE IF NOT EXISTS jobQueue;
CREATE DATABASE IF NOT EXISTS YRC_NRSEQ;

USE YRC_NRSEQ;

-- the FASTA databases
CREATE TABLE IF NOT EXISTS tblProteinDatabase (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(255) NOT NULL UNIQUE
);

-- the protein ID of each accession string of a FASTA database
CREATE TABLE IF NOT EXISTS tblProteinAccession (
	databaseID INT NOT NULL,
	accessionString VARCHAR(255) NOT NULL,
	proteinID INT NOT NULL,
	PRIMARY KEY (databaseID, accessionString)
);
