/*
 * Cloneable class whose clone returns Object's shallow field-by-field copy.
 */
package test;

class Data implements Cloneable{

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
