/*
 * Tests SortUtil, which takes a field name and a direction and sorts a list in place by that
 * field. Each helper wraps its values in objects holding the named field, sorts them, and reads
 * the values back in their new order. The cases cover strings compared ignoring case with null and
 * blank placement, integers, and dates compared by day only.
 */
package com.telnedor.android.util;

import static org.junit.Assert.assertEquals;

import com.telnedor.android.model.DOTDCouponsCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class SortUtilTest {

	/** A row with one field of any Comparable type, as SortUtil reads it by name. */
	static class Row {
		/**
		 * SortUtil looks this field up by the name "value" that sortedValues passes, so renaming
		 * it breaks the lookup.
		 */
		Object value;

		Row(Object value) {
			this.value = value;
		}
	}

	private static List<String> sortedNames(boolean ascending, String... names) {
		List<DOTDCouponsCategory> categories = new ArrayList<DOTDCouponsCategory>();
		for (String name : names) {
			DOTDCouponsCategory category = new DOTDCouponsCategory();
			category.setCategoryName(name);
			categories.add(category);
		}
		// "categoryName" has to match the field of DOTDCouponsCategory that SortUtil reads.
		new SortUtil("categoryName", ascending).sort(categories);
		List<String> sorted = new ArrayList<String>();
		for (DOTDCouponsCategory category : categories) {
			sorted.add(category.getCategoryName());
		}
		return sorted;
	}

	private static List<Object> sortedValues(boolean ascending, Object... values) {
		List<Row> rows = new ArrayList<Row>();
		for (Object value : values) {
			rows.add(new Row(value));
		}
		new SortUtil("value", ascending).sort(rows);
		List<Object> sorted = new ArrayList<Object>();
		for (Row row : rows) {
			sorted.add(row.value);
		}
		return sorted;
	}

	@Test
	public void namesSortIgnoringCaseWithNullAndEmptyLastAscendingAndFirstDescending() {
		// "books" before "Electronics" shows that case is ignored, since plain code order would
		// put 'E' before 'b'. Blank " " and null come last, in that order.
		assertEquals(Arrays.asList("books", "Electronics", "Travel", " ", null),
				sortedNames(true, "Travel", null, " ", "books", "Electronics"));
		// Descending reverses everything, so null comes first, then "", then the names from Z to
		// A.
		assertEquals(Arrays.asList(null, "", "Travel", "Electronics", "books"),
				sortedNames(false, "Electronics", "", "books", null, "Travel"));
	}

	@Test
	public void numbersSortByValue() {
		// Numeric order: as strings, "10" would come before "2".
		assertEquals(Arrays.<Object>asList(-3, 2, 10), sortedValues(true, 10, -3, 2));
	}

	@Test
	public void datesOnTheSameDayAreEqual() {
		Object lateToday = new GregorianCalendar(2026, Calendar.DECEMBER, 18, 20, 0).getTime();
		Object yesterday = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 9, 0).getTime();
		Object earlyToday = new GregorianCalendar(2026, Calendar.DECEMBER, 18, 8, 0).getTime();
		// Both December 18 dates compare equal and keep their input order, lateToday before
		// earlyToday, in both directions. Only yesterday moves, first when ascending and last when
		// descending.
		assertEquals(Arrays.asList(yesterday, lateToday, earlyToday), sortedValues(true, lateToday, yesterday, earlyToday));
		assertEquals(Arrays.asList(lateToday, earlyToday, yesterday), sortedValues(false, lateToday, yesterday, earlyToday));
	}
}
