package anim;

import app.text.ResourceFile;

import java.util.Vector;

/**
 * Loads .effect banks (the .GT format plus "info id w h" lines) and looks up their SpriteInfo.
 */
public final class EffectLoader {

	public static SpriteLoader load(byte[] data) {
		ResourceFile sheet = new ResourceFile();
		sheet.load(data, true);
		Vector infos = new Vector();
		String[] t = ResourceFile.tokenize(data);
		for (int i = 0; i + 3 < t.length; i++) {
			if (t[i].equals("info")) {
				infos.addElement(new SpriteInfo(Integer.parseInt(t[i + 1]),
						Integer.parseInt(t[i + 2]), Integer.parseInt(t[i + 3])));
			}
		}
		return new SpriteLoader(sheet, infos);
	}

	/** The bank's info record with this id, or null. */
	public static SpriteInfo findById(SpriteLoader bank, int id) {
		for (int i = 0; i < bank.infos.size(); i++) {
			SpriteInfo info = (SpriteInfo) bank.infos.elementAt(i);
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}
}
