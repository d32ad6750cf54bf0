import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  Document that only accepts numeric input.
 */
class NumericDocument extends PlainDocument {
	/**
	 *  Override the insert string - return if not numeric.
	 *
	 *@param  offset                          Offset to insert at
	 *@param  str                             String to insert
	 *@param  a                               Attributes of the inserted content
	 *@exception  BadLocationException
	 */
	public void insertString(int offset, String str, AttributeSet a)
		 throws BadLocationException {
		if (str == null) 
			return;
		else 
			try {
				Integer.parseInt(str);
				super.insertString(offset, str, a);
			}
			catch (NumberFormatException e) {
			}
	}
}
