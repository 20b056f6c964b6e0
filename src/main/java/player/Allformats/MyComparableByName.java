/*
 * Orders fileOjb entries by name in ascending, case-sensitive String.compareTo order.
 */
package player.Allformats;

import java.util.Comparator;

class MyComparableByName implements Comparator<fileOjb> {

	@Override
	public int compare(fileOjb o1, fileOjb o2) {
		return (o1.name.compareTo(o2.name));
	}

}
