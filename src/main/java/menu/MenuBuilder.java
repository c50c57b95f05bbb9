package menu;

import app.text.ResourceFile;
import controls.HideableItem;
import controls.ImageControl;
import controls.MenuItem;
import controls.MultiLineTextControl;
import controls.TextControl;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Builds menus from .menuex text: one control a line, "KIND ID PARENT X Y key=value ...", read
 * with the ResourceFile tokenizer ('#' starts a comment). Positions and sizes are in the design
 * size and are scaled to the screen; image and font slots are read from ResourceManager here.
 */
public final class MenuBuilder {

	/** The flag is not used. */
	public static InGameMenu build(byte[] data, int designW, int designH, int screenW, int screenH, boolean flag) throws IOException {
		if (data == null) {
			throw new IOException("menu file missing");
		}
		ResourceManager slots = ResourceManager.getInstance();
		InGameMenu root = new InGameMenu();
		root.width = screenW;
		root.height = screenH;
		Hashtable items = new Hashtable();
		items.put(new Integer(0), root);
		String[] t = ResourceFile.tokenize(data);
		for (int i = 0; i + 4 < t.length;) {
			String kind = t[i];
			HideableItem item = kind.equals("panel") || kind.equals("list") ? new InGameMenu()
					: kind.equals("image") ? new ImageControl() : kind.equals("text") ? new TextControl()
					: kind.equals("mtext") ? new MultiLineTextControl() : (HideableItem) new MenuItem();
			item.id = Integer.parseInt(t[i + 1]);
			InGameMenu parent = (InGameMenu) items.get(Integer.valueOf(t[i + 2]));
			item.x = Integer.parseInt(t[i + 3]) * screenW / designW;
			item.y = Integer.parseInt(t[i + 4]) * screenH / designH;
			item.font = slots.getFont(0);
			int page = 0;
			for (i += 5; i < t.length && t[i].indexOf('=') > 0; i++) {
				String key = t[i].substring(0, t[i].indexOf('='));
				String value = t[i].substring(t[i].indexOf('=') + 1);
				if (key.equals("dir")) {
					((InGameMenu) item).vertical = value.equals("v");
					continue;
				}
				int n = Integer.parseInt(value, key.equals("col") || key.equals("fill") ? 16 : 10);
				if (key.equals("w")) {
					item.width = n * screenW / designW;
				} else if (key.equals("h")) {
					item.height = n * screenH / designH;
				} else if (key.equals("a")) {
					item.anchor = n;
				} else if (key.equals("ev")) {
					item.eventType = n;
				} else if (key.equals("vis")) {
					item.visible = n != 0;
				} else if (key.equals("img")) {
					item.image = slots.getImage(n);
				} else if (key.equals("sel")) {
					item.selectedImage = slots.getImage(n);
				} else if (key.equals("icon")) {
					((MenuItem) item).icon = slots.getImage(n);
				} else if (key.equals("alt")) {
					((MenuItem) item).checkedIcon = slots.getImage(n);
				} else if (key.equals("font")) {
					item.font = slots.getFont(n);
				} else if (key.equals("col")) {
					item.color = n;
				} else if (key.equals("fill")) {
					((InGameMenu) item).fill = n;
				} else if (key.equals("page")) {
					page = n;
				} else if (key.equals("focus")) {
					((InGameMenu) item).focusId = n;
				}
			}
			if (kind.equals("list")) {
				InGameMenu l = (InGameMenu) item;
				l.list = true;
				l.page = l.vertical ? page * screenH / designH : page * screenW / designW;
			}
			if (parent.list) {
				if (parent.vertical) {
					item.y += parent.children.size() * parent.page;
				} else {
					item.x += parent.children.size() * parent.page;
				}
			}
			item.parent = parent;
			parent.children.addElement(item);
			items.put(new Integer(item.id), item);
		}
		return root;
	}

	/** Searches the whole tree; id 0 is the root. */
	public static HideableItem findControl(InGameMenu root, int id) {
		if (root.id == id) {
			return root;
		}
		for (int i = 0; i < root.children.size(); i++) {
			HideableItem c = (HideableItem) root.children.elementAt(i);
			HideableItem found = c instanceof InGameMenu ? findControl((InGameMenu) c, id) : c.id == id ? c : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Readies a menu built or entered again: clears its state and focuses its first control. */
	public static void show(InGameMenu menu) {
		menu.reset();
		menu.setFocus(menu.initialFocus());
	}

	/** Left edge on screen, with the parents' offsets and list scroll. */
	public static int getAbsoluteX(HideableItem item) {
		int x = item.getLeft();
		for (InGameMenu p = item.parent; p != null; p = p.parent) {
			x += p.getLeft() - p.scrollX();
		}
		return x;
	}

	/** Top edge on screen, with the parents' offsets and list scroll. */
	public static int getAbsoluteY(HideableItem item) {
		int y = item.getTop();
		for (InGameMenu p = item.parent; p != null; p = p.parent) {
			y += p.getTop() - p.scrollY();
		}
		return y;
	}
}
