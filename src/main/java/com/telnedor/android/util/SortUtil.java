package com.telnedor.android.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * This class is used to sort any List to descending or ascending order
 * based on the field.
 */
public class SortUtil implements Comparator {
	/**
	 * Dates are formatted and reparsed at day precision, so two times on the same day compare
	 * equal.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String compareField;
	/**
	 * True sorts ascending, false descending.
	 */
	private boolean order;

	
	/**
	 * Constructs a SortUtil object with specified fieldName and order option.
	 * <p/>
	 * 
	 * @param compareField
	 *            field to construct the SortUtil class.
	 * @param order
	 *            sort order either ascending true or descending order false
	 */
	public SortUtil(String compareField, boolean order) {
		this.compareField = compareField;
		this.order = order;

	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int value = 0;
		
		// A null element compares equal to anything, which can leave the sort order inconsistent.
		if (lhs == null || rhs == null) {
			return value;
		}

		Comparable cObj1 = null;
		Comparable cObj2 = null;
		
		try {
			cObj1 = getObject(lhs);
			cObj2 = getObject(rhs);
			
			if (cObj1 == null && cObj2 == null) {
				value = 0;
			} else if (order) {
				
				// When only one value is null or empty, the null or empty value goes last in
				// ascending order and first in descending order.
				if ((cObj1 == null && cObj2 != null) || (cObj2 != null && cObj1.toString().trim().isEmpty() && !cObj2.toString().trim().isEmpty())) {
					value = 1;
				} else if ((cObj1 != null && cObj2 == null) || (!cObj1.toString().trim().isEmpty() && cObj2.toString().trim().isEmpty())) {
					value = -1;
				} else if(cObj1 instanceof BigInteger && cObj2 instanceof BigInteger){
					BigInteger val1 = (BigInteger) cObj1;
					BigInteger val2 = (BigInteger) cObj2;
					value = val1.compareTo(val2);
				} else if(cObj1 instanceof BigDecimal && cObj2 instanceof BigDecimal){
					BigDecimal val1 = (BigDecimal) cObj1;
					BigDecimal val2 = (BigDecimal) cObj2;
					value = val1.compareTo(val2);
				} else if(cObj1 instanceof Integer && cObj2 instanceof Integer){
					// Values are compared directly instead of subtracting, so there is no
					// overflow. Example: MIN_VALUE against 1 gives -1.
					int val1 = Integer.parseInt(cObj1.toString());
					int val2 = Integer.parseInt(cObj2.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Double && cObj2 instanceof Double){
					double val1 = Double.parseDouble(cObj1.toString());
					double val2 = Double.parseDouble(cObj2.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Long && cObj2 instanceof Long){
					long val1 = Long.parseLong(cObj1.toString());
					long val2 = Long.parseLong(cObj2.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Date && cObj2 instanceof Date){
					String strOne = sdf.format(cObj1);
					Date dOne = sdf.parse(strOne);
					String strTwo = sdf.format(cObj2);
					Date dTwo = sdf.parse(strTwo);
					value = dOne.compareTo(dTwo);					
				} else {
					// Mixed or other types fall back to comparing their upper-cased text. Example:
					// "apple" sorts before "Banana".
					String cObj1Value = cObj1.toString().toUpperCase();
					String cObj2Value = cObj2.toString().toUpperCase();
					value = cObj1Value.compareTo(cObj2Value);
				}
			} else {
				// The descending branch swaps the operands so the same comparisons run in reverse.
				if ((cObj1 == null && cObj2 != null)
						|| (cObj2 != null && cObj1.toString().trim().isEmpty() && !cObj2.toString().trim().isEmpty())) {
					value = -1;
				} else if ((cObj1 != null && cObj2 == null)
						|| (!cObj1.toString().trim().isEmpty() && cObj2.toString().trim().isEmpty())) {
					value = 1;
				} else if(cObj1 instanceof BigInteger && cObj2 instanceof BigInteger){
					BigInteger val1 = (BigInteger) cObj1;
					BigInteger val2 = (BigInteger) cObj2;
					value = val2.compareTo(val1);
				} else if(cObj1 instanceof BigDecimal && cObj2 instanceof BigDecimal){
					BigDecimal val1 = (BigDecimal) cObj1;
					BigDecimal val2 = (BigDecimal) cObj2;
					value = val2.compareTo(val1);
				} else if(cObj1 instanceof Integer && cObj2 instanceof Integer){
					int val1 = Integer.parseInt(cObj2.toString());
					int val2 = Integer.parseInt(cObj1.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Double && cObj2 instanceof Double){
					double val1 = Double.parseDouble(cObj2.toString());
					double val2 = Double.parseDouble(cObj1.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Long && cObj2 instanceof Long){
					long val1 = Long.parseLong(cObj2.toString());
					long val2 = Long.parseLong(cObj1.toString());
					value = (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
				} else if(cObj1 instanceof Date && cObj2 instanceof Date){
					String strOne = sdf.format(cObj1);
					Date dOne = sdf.parse(strOne);
					String strTwo = sdf.format(cObj2);
					Date dTwo = sdf.parse(strTwo);
					value = dTwo.compareTo(dOne);					
				} else {
					String cObj1Value = cObj2.toString().toUpperCase();
					String cObj2Value = cObj1.toString().toUpperCase();
					value = cObj1Value.compareTo(cObj2Value);
				}
			}

		} catch (Exception e) {
			// Reflection or parse failures, such as an unknown field name, abort the sort with an
			// unchecked exception.
			throw new RuntimeException("Invalid Object Passed");

		}
		return value;

	}

	/**
	 * Sort the source list as descending or ascending order based on the
	 * fieldname
	 * 
	 * @param sourceList
	 *            list of Objects.
	 */
	 @SuppressWarnings("unchecked")
	public void sort(List sourceList) {
		// Sorts in place and relies on compare above.
		Collections.sort(sourceList, this);
	}

	
	/**
	 * Retrieve the field value from the specific Object
	 * 
	 * @param obj
	 *            Object from which the fieldValue needs to be retrieved
	 * 
	 */
	private Comparable getObject(Object obj) throws Exception {
		// Only fields declared on the object's own class are found; inherited fields throw.
		Field field = obj.getClass().getDeclaredField(compareField);

		field.setAccessible(true);
        // The field must hold a Comparable, or the cast fails and compare throws.
        return (Comparable) field.get(obj);
	}

}
