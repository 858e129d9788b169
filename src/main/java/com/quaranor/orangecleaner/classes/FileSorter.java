/*
 * Orders File objects by path depth first, then by the default-locale Collator on the full
 * absolute path. sort returns a sorted copy and leaves the given list unchanged.
 */
package com.quaranor.orangecleaner.classes;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class FileSorter implements Comparator {

	Collator collator = null;
	Pattern pattern = null;

	public FileSorter (){

		String sepRegex = File.separator;

		// A backslash separator is a regex escape character, so it is doubled before compiling.
		if (sepRegex.equals("\\")) sepRegex = "\\\\";

		pattern = Pattern.compile(sepRegex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		collator = Collator.getInstance();
	}

	@Override
	public int compare(Object object1, Object object2){

		//shallower paths come first, paths of equal depth are ordered by the collator

		if (object1 == null || object2 == null) return 0;

		// Nulls and non-File objects compare as equal to anything, so they keep their relative
		// order under the stable Collections.sort.
		if (!(object1 instanceof File) || !(object2 instanceof File)) return 0;

		File file1 = (File) object1;
		File file2 = (File) object2;

		String path1 = file1.getAbsolutePath();
		String path2 = file2.getAbsolutePath();

		if (path1.equals(path2)) return 0;

		// Segment counts measure depth: "/a/b" splits into "", "a", "b" (3) and "/a/b/c" into 4,
		// so "/a/b" sorts first with -1.
		String[] tree1 = pattern.split(path1);
		String[] tree2 = pattern.split(path2);

		if (tree1.length > tree2.length){

			return 1;

		} else if (tree1.length < tree2.length){

			return -1;

		} else if (tree1.length == tree2.length){

			return collator.compare(path1, path2);

		} else {

			return 0;
		}
	}

	public List sort(List list){

		// Copies the input so the caller's list is not reordered.
		ArrayList items = new ArrayList(list.size());
		items.addAll(list);

		Collections.sort(items, this);

		return items;
	}
}
