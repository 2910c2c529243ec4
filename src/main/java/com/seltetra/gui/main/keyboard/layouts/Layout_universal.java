/*
 * Builds a fixed 48-slot key table in four rows, indices 0–12, 13–24, 25–37 and 38–47, with no key
 * codes attached. Symbol keys use the two-string constructor, and letter keys use the char
 * constructor with both other arguments null. A new array is created on every call, so callers may
 * modify the result without affecting later calls.
 */
package com.seltetra.gui.main.keyboard.layouts;

import com.seltetra.gui.main.keyboard.Key;

public class Layout_universal implements IKeyboardLayout {

	public Key[] getKeys() {
		// Size 48 keeps slot indices lined up with the other layouts in this package.
		Key[] _keys = new Key[48];
		
		_keys[0] = new Key("\\", "|");
		_keys[1] = new Key("1", "~");
		_keys[2] = new Key("2", "@");
		_keys[3] = new Key("3", "#");
		_keys[4] = new Key("4", "$");
		_keys[5] = new Key("5", "¤");
		_keys[6] = new Key("6", "%");
		_keys[7] = new Key("7", "°");
		_keys[8] = new Key("8", "&");
		_keys[9] = new Key("9", "(");
		_keys[10] = new Key("0", ")");
		_keys[11] = new Key("'", "^");
		_keys[12] = new Key("«", "»");
		
		// Letters run in QWERTY order, Q at 13 through P at 22, then A at 25 and Z at 38.
		_keys[13] = new Key('Q',null,null);
		_keys[14] = new Key('W',null,null);
		_keys[15] = new Key('E',null,null);
		_keys[16] = new Key('R',null,null);
		_keys[17] = new Key('T',null,null);
		_keys[18] = new Key('Y',null,null);
		_keys[19] = new Key('U',null,null);
		_keys[20] = new Key('I',null,null);
		_keys[21] = new Key('O',null,null);
		_keys[22] = new Key('P',null,null);
		_keys[23] = new Key("[", "{");
		_keys[24] = new Key("]", "}");
		
		_keys[25] = new Key('A',null,null);
		_keys[26] = new Key('S',null,null);
		_keys[27] = new Key('D',null,null);
		_keys[28] = new Key('F',null,null);
		_keys[29] = new Key('G',null,null);
		_keys[30] = new Key('H',null,null);
		_keys[31] = new Key('J',null,null);
		_keys[32] = new Key('K',null,null);
		_keys[33] = new Key('L',null,null);
		_keys[34] = new Key("/", "=");
		_keys[35] = new Key("-", "_");
		_keys[36] = new Key("+", "*");
		_keys[37] = new Key("<", ">");
		
		_keys[38] = new Key('Z',null,null);
		_keys[39] = new Key('X',null,null);
		_keys[40] = new Key('C',null,null);
		_keys[41] = new Key('V',null,null);
		_keys[42] = new Key('B',null,null);
		_keys[43] = new Key('N',null,null);
		_keys[44] = new Key('M',null,null);
		_keys[45] = new Key(",", ";");
		_keys[46] = new Key(".", ":");
		_keys[47] = new Key("!", "?");
		
		return _keys;
	}
}
