/*
 * Holds one file's name, path, format, size and dateadd; the comparators sort on each field except
 * path.
 */
package player.Allformats;

class fileOjb {
	String name;
	String path;
	String format;
	int size;
	int dateadd;

	
}
