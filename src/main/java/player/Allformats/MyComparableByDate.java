/*
 * Orders fileOjb entries by dateadd, largest first; equal values compare as ties.
 */
package player.Allformats;

import java.util.Comparator;

class MyComparableByDate implements Comparator<fileOjb> {

	@Override
	public int compare(fileOjb o1, fileOjb o2) {
		return (o1.dateadd>o2.dateadd?-1:(o1.dateadd==o2.dateadd?0:1));
	}

}
