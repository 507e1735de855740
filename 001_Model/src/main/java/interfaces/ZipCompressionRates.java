package interfaces;

/**
 * Kompressionsraten fuer das Backuparchiv.
 */
public interface ZipCompressionRates {
}
