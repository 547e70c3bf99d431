/*
 * Logs to standard output whether a received NFC broadcast is an NDEF-discovered or a
 * tag-discovered event; any other action does nothing.
 */
package sollefen.com.nextsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

public class NfcIntentReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
			System.out.println("Receiver :  ACTION_NDEF_DISCOVERED");
		}
		// The two checks are separate ifs, but an action equals at most one constant, so at most
		// one line prints.
		if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
			System.out.println("Reciever : ACTION_TAG_DISCOVERED ");
		}
	}

}
