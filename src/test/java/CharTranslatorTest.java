import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharTranslatorTest
{
	@Test
	public void looksUpBasePairsChainedPairsAndMissingCodes()
	{
		// Rows are picked by code % 241; a code found in no pair of its row gives 1.
		CharTranslator translator = new CharTranslator();
		// 'A' is the base pair of row 65.
		assertEquals(33, translator.lookup('A'));
		// 1044 % 241 = 80, whose row chains 321 and then 1044 after its base pair.
		assertEquals(198, translator.lookup(1044));
		// 317 % 241 = 76, a chained row that does not hold it.
		assertEquals(1, translator.lookup(317));
	}
}
