/*
 * Orders fileOjb entries by size, largest first: sizes 5 then 9 return 1, so 9 sorts ahead.
 */
package player.Allformats;

import java.util.Comparator;

class MyComparableBySize implements Comparator<fileOjb> {

	@Override
	public int compare(fileOjb o1, fileOjb o2) {

		return (o1.size>o2.size?-1:(o1.size==o2.size?0:1));

	}

}
