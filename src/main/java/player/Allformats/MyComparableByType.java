/*
 * Orders fileOjb entries by format in ascending, case-sensitive String.compareTo order.
 */
package player.Allformats;

import java.util.Comparator;

class MyComparableByType implements Comparator<fileOjb> {

	@Override
	public int compare(fileOjb o1, fileOjb o2) {
		return (o1.format.compareTo(o2.format));
	}

}
