package menu;

import com.garlevel.util.Util;
import controls.HideableItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A container of controls: a panel, a list or the root of a built menu. A list places child i at
 * i pages along its axis, shows one page at a time and clips to its box. The root keeps the
 * focus, the press and the listener.
 */
public final class InGameMenu extends HideableItem {
	Vector children = new Vector();
	boolean list, vertical;
	int page;
	/** Panel fill colour, -1 = none. */
	int fill = -1;
	/** Id of the child that show() focuses; -1 = the first focusable one. */
	int focusId = -1;
	private int index, scroll;
	private boolean scrollable;

	private MenuListener listener;
	private HideableItem focus, pressed;
	private InGameMenu dragList;
	private int pressX, pressY, dragScroll;
	private boolean moved;

	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	/** Lets the pointer drag this list. */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** Focuses the child with this id when the menu is shown. */
	public void setFocusId(int id) {
		focusId = id;
	}

	/** Shows page i of this list; focus inside the list moves to the new page. */
	public void setSelectedIndex(int i) {
		index = Math.max(0, Math.min(i, getLastIndex()));
		scroll = index * page;
		InGameMenu root = getRoot();
		if (listOf(root.focus) == this) {
			root.setFocus(initialFocus());
		}
	}

	public int getLastIndex() {
		return children.size() - 1;
	}

	/** The child that holds the focus, or null. */
	public HideableItem getSelectedChild() {
		for (HideableItem c = getRoot().focus; c != null; c = c.parent) {
			if (c.parent == this) {
				return c;
			}
		}
		return null;
	}

	/** Clears focus, press and drag; the list pages stay. */
	public void reset() {
		setFocus(null);
		pressed = null;
		dragList = null;
		moved = false;
	}

	/** Drops the children, the images and the listener. */
	public void release() {
		reset();
		children.removeAllElements();
		image = selectedImage = null;
		listener = null;
	}

	public void paint(Graphics g) {
		paint(g, getLeft(), getTop());
	}

	public void paint(Graphics g, int ax, int ay) {
		if (fill >= 0) {
			g.setColor(fill);
			g.fillRect(ax, ay, getWidth(), getHeight());
		}
		paintImage(g, ax, ay);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		if (list) {
			g.clipRect(ax, ay, getWidth(), getHeight());
		}
		for (int i = 0; i < children.size(); i++) {
			HideableItem c = (HideableItem) children.elementAt(i);
			if (c.visible) {
				c.paint(g, ax + c.getLeft() - scrollX(), ay + c.getTop() - scrollY());
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	protected int naturalWidth() {
		int w = super.naturalWidth();
		for (int i = 0; i < children.size(); i++) {
			HideableItem c = (HideableItem) children.elementAt(i);
			w = Math.max(w, c.getLeft() + c.getWidth());
		}
		return w;
	}

	protected int naturalHeight() {
		int h = super.naturalHeight();
		for (int i = 0; i < children.size(); i++) {
			HideableItem c = (HideableItem) children.elementAt(i);
			h = Math.max(h, c.getTop() + c.getHeight());
		}
		return h;
	}

	/**
	 * Arrows move the focus, or page the list that holds it (or this list); FIRE activates the
	 * focused control.
	 */
	public void onKeyPressed(int keyCode, int gameAction) {
		InGameMenu root = getRoot();
		InGameMenu l = list ? this : listOf(root.focus);
		boolean left = Util.isLeftKey(keyCode, gameAction), right = Util.isRightKey(keyCode, gameAction);
		if (l != null && (left || right)) {
			l.setSelectedIndex(l.index + (left ? -1 : 1));
		} else if (Util.isSelectKey(keyCode, gameAction)) {
			root.fire(root.focus);
		} else if (left || Util.isUpKey(keyCode, gameAction)) {
			root.moveFocus(-1);
		} else if (right || Util.isDownKey(keyCode, gameAction)) {
			root.moveFocus(1);
		}
	}

	/** Focuses and presses the control under the point; a drag may scroll the list there. */
	public void onPointerPressed(int x, int y) {
		pressX = x;
		pressY = y;
		moved = false;
		pressed = hit(x, y);
		if (pressed != null) {
			setFocus(pressed);
		}
		dragList = listAt(x, y);
		if (dragList != null) {
			dragScroll = dragList.scroll;
		}
	}

	/** A move of more than 10 px cancels the press and scrolls the list. */
	public void onPointerDragged(int x, int y) {
		if (Math.abs(x - pressX) > 10 || Math.abs(y - pressY) > 10) {
			moved = true;
			pressed = null;
		}
		if (dragList != null && moved) {
			int d = dragList.vertical ? y - pressY : x - pressX;
			dragList.scroll = Math.max(0, Math.min(dragScroll - d, dragList.getLastIndex() * dragList.page));
		}
	}

	/** Snaps a dragged list to its nearest page, or activates the pressed control. */
	public void onPointerReleased(int x, int y) {
		HideableItem p = pressed;
		pressed = null;
		if (dragList != null && moved) {
			dragList.setSelectedIndex((dragList.scroll + (dragList.page >> 1)) / dragList.page);
		}
		dragList = null;
		if (p != null && !moved && hit(x, y) == p) {
			fire(p);
		}
	}

	int scrollX() {
		return list && !vertical ? scroll : 0;
	}

	int scrollY() {
		return list && vertical ? scroll : 0;
	}

	void setFocus(HideableItem item) {
		if (focus != null) {
			focus.focused = false;
		}
		focus = item;
		if (item != null) {
			item.focused = true;
		}
	}

	/** The control show() focuses: the child named by focusId, else the first focusable one. */
	HideableItem initialFocus() {
		for (int i = -1; i < children.size(); i++) {
			HideableItem c = i < 0 ? MenuBuilder.findControl(this, focusId) : (HideableItem) children.elementAt(i);
			if (c == null || c == this || !c.visible || (list && i >= 0 && i != index)) {
				continue;
			}
			if (c.eventType >= 0) {
				return c;
			}
			if (c instanceof InGameMenu && (c = ((InGameMenu) c).initialFocus()) != null) {
				return c;
			}
		}
		return null;
	}

	private InGameMenu getRoot() {
		InGameMenu root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root;
	}

	private static InGameMenu listOf(HideableItem item) {
		for (InGameMenu p = item == null ? null : item.parent; p != null; p = p.parent) {
			if (p.list) {
				return p;
			}
		}
		return null;
	}

	/** Adds the visible focusable controls in file order; a list adds only its page shown. */
	private void collect(Vector out) {
		for (int i = list ? index : 0; i < (list ? Math.min(index + 1, children.size()) : children.size()); i++) {
			HideableItem c = (HideableItem) children.elementAt(i);
			if (c.visible) {
				if (c.eventType >= 0) {
					out.addElement(c);
				}
				if (c instanceof InGameMenu) {
					((InGameMenu) c).collect(out);
				}
			}
		}
	}

	private void moveFocus(int step) {
		Vector v = new Vector();
		collect(v);
		if (v.size() > 0) {
			int i = v.indexOf(focus);
			i = i < 0 ? (step > 0 ? 0 : v.size() - 1) : (i + step + v.size()) % v.size();
			setFocus((HideableItem) v.elementAt(i));
		}
	}

	private void fire(HideableItem item) {
		if (item != null && item.eventType >= 0 && listener != null) {
			listener.onMenuEvent(new MenuEvent(item.eventType, item));
		}
	}

	private static boolean contains(HideableItem item, int x, int y) {
		int ax = MenuBuilder.getAbsoluteX(item), ay = MenuBuilder.getAbsoluteY(item);
		return x >= ax && y >= ay && x < ax + item.getWidth() && y < ay + item.getHeight();
	}

	/** The topmost focusable control under the point. */
	private HideableItem hit(int x, int y) {
		Vector v = new Vector();
		collect(v);
		for (int i = v.size() - 1; i >= 0; i--) {
			if (contains((HideableItem) v.elementAt(i), x, y)) {
				return (HideableItem) v.elementAt(i);
			}
		}
		return null;
	}

	/** The innermost scrollable list under the point. */
	private InGameMenu listAt(int x, int y) {
		InGameMenu found = list && scrollable && contains(this, x, y) ? this : null;
		for (int i = 0; i < children.size(); i++) {
			HideableItem c = (HideableItem) children.elementAt(i);
			if (c.visible && c instanceof InGameMenu && ((InGameMenu) c).listAt(x, y) != null) {
				found = ((InGameMenu) c).listAt(x, y);
			}
		}
		return found;
	}
}
