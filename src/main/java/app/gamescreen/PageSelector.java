/*
 * Lays out 30 numbered level boxes as pages of two rows of three, with rating stars, lock icons, a
 * selection marker and a row of page dots. Key presses and touches turn into a selected item and a
 * page. loadResources must run before paint or any pointer handler, because it loads the images
 * and computes the shared layout origin. A press records where a drag starts, and a drag sets
 * dragOffset. A release sets dragging, and from then on each paint call moves the offset one
 * swipeStep, either back to zero or on to a neighbouring page. A tap on a box selects it and
 * starts the level, and a tap on a dot jumps to that page.
 */
package app.gamescreen;

import app.car.Vehicle;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.Track;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PageSelector {
   /**
    * Top-left corner of the grid. It is static, shared by all instances and set in loadResources,
    * and every drawn page and every hit test is offset from it.
    */
   private static int originY;
   private static int originX;
   private int verticalGap = 20;
   private int horizontalGap = 10;
   private static Image pageImage;
   private static Image selectedImage;
   private static Image unselectedImage;
   private int width;
   private int height;
   private int indicatorY;
   private int pageIndex = 0;
   /**
    * Static and recomputed by each constructor as 15% of the width. A released drag must go beyond
    * it to change page, so with width 240 it is 36 px.
    */
   private static int dragThreshold;
   private int dragStartX;
   private int dragX;
   private int dragOffset;
   private boolean dragging = false;
   private boolean snapping = false;
   private int maxPageIndex;
   private int itemsPerPage;
   private boolean animating = false;
   /**
    * How far dragOffset moves on each paint while animating. It is a quarter of the width, so a
    * full slide takes at most four frames.
    */
   private static int swipeStep;
   /**
    * One rating character per item index, read by drawLabel. Missing entries draw as '0'.
    */
   public StringBuffer labels = new StringBuffer();
   /**
    * Items whose index is below this count are drawn unlocked with stars; the rest get the lock
    * icon.
    */
   public static int unlockedCount = 1;
   public int selectedItem;
   /**
    * Set by a press and cleared only by resetState. Drags and releases are ignored while it is
    * false.
    */
   private boolean touchActive;

   public PageSelector(int width, int height) {
      this.height = height;
      this.width = width;
      swipeStep = this.width / 4;
      dragThreshold = this.width * 15 / 100;
      this.verticalGap = Util.scaleByPercent(this.verticalGap, GameConfig.heightScalePercent);
      this.horizontalGap = Util.scaleByPercent(this.horizontalGap, GameConfig.widthScalePercent);
   }

   public final void loadResources() {
      GameConfig.unselectedDotImage.load();
      GameConfig.selectedDotImage.load();
      GameConfig.lockCloseImage.load();
      GameConfig.selectionImage.load();
      GameConfig.levelBoxImage.load();

      for(int index = 0; index < GameConfig.ratingStarImages.length; ++index) {
         GameConfig.ratingStarImages[index].load();
      }

      pageImage = GameConfig.levelBoxImage.getImage();
      selectedImage = GameConfig.selectedDotImage.getImage();
      unselectedImage = GameConfig.unselectedDotImage.getImage();
      // Centres the two box rows plus one gap vertically; the shift applies after the subtraction.
      // With height 320, box height 60 and gap 20 this gives (320 - 140) >> 1 = 90.
      originY = this.height - ((pageImage.getHeight() << 1) + this.verticalGap) >> 1;
      originX = this.width - (pageImage.getWidth() * 3 + (this.horizontalGap << 1)) >> 1;
      // 30 items in total, laid out as pages of two rows of three
      this.itemsPerPage = 6;
      if(30 % this.itemsPerPage == 0) {
         // 30 divides evenly into 5 pages, so the last page index is 4 and five dots are drawn.
         this.maxPageIndex = 30 / this.itemsPerPage;
         --this.maxPageIndex;
      } else {
         this.maxPageIndex = 30 / this.itemsPerPage;
      }

      // Centres the dots in the bottom margin, which is originY tall. With height 320, originY 90
      // and dot height 10 this gives 230 + 40 = 270.
      this.indicatorY = this.height - originY + (originY - selectedImage.getHeight() >> 1);
      this.resetState();
   }

   public static void unloadResources() {
      GameConfig.unselectedDotImage.unload();
      GameConfig.selectedDotImage.unload();
      GameConfig.lockCloseImage.unload();
      GameConfig.selectionImage.unload();
      GameConfig.menuBgImage.unload();
      GameConfig.levelBoxImage.unload();

      for(int index = 0; index < GameConfig.ratingStarImages.length; ++index) {
         GameConfig.ratingStarImages[index].unload();
      }

      pageImage = null;
      selectedImage = null;
      unselectedImage = null;
   }

   public final void resetState() {
      this.pageIndex = 0;
      // Opens on the page that holds the selection, so item 14 gives page 2.
      if(this.selectedItem > 5) {
         this.pageIndex = this.selectedItem / 6;
      }

      this.dragOffset = 0;
      this.snapping = false;
      this.animating = false;
      this.touchActive = false;
   }

   public final void paint(Graphics graphics) {
      if(this.pageIndex < 0) {
         this.resetState();
      }

      // While the offset is non-zero, the current page is drawn shifted and the neighbour on the
      // exposed side is drawn one width away, so the two pages slide together.
      if(Math.abs(this.dragOffset) > 0) {
         if(this.dragOffset > 0) {
            this.drawPage(graphics, this.dragOffset, 0, this.pageIndex);
            if(this.pageIndex > 0) {
               this.drawPage(graphics, this.dragOffset - this.width, 0, this.pageIndex - 1);
            }
         } else {
            this.drawPage(graphics, this.dragOffset, 0, this.pageIndex);
            if(this.pageIndex < this.maxPageIndex) {
               this.drawPage(graphics, this.dragOffset + this.width, 0, this.pageIndex + 1);
            }
         }

         // dragging is set on release and cleared on press, so the slide only advances between a
         // release and the next press. animating blocks pointer input until the slide ends.
         if(this.dragging) {
            this.animating = true;
            if(!this.snapping) {
               // slide back to the current page
               int direction = this.dragOffset / Math.abs(this.dragOffset);
               if(this.dragOffset > 0) {
                  this.dragOffset -= swipeStep;
               } else if(this.dragOffset < 0) {
                  this.dragOffset += swipeStep;
               }

               if(this.dragOffset == 0 || direction != this.dragOffset / Math.abs(this.dragOffset)) {
                  this.animating = false;
                  this.dragOffset = 0;
               }
            } else {
               // slide on to the neighbouring page
               if(this.dragOffset < 0) {
                  this.dragOffset -= swipeStep;
               } else {
                  this.dragOffset += swipeStep;
               }

               // A full width travelled completes the slide: a negative offset advances to the
               // next page, a positive one goes back, and the selection moves six with the page as
               // a tap on a dot moves it.
               if(Math.abs(this.dragOffset) >= this.width) {
                  if(this.dragOffset < 0) {
                     ++this.pageIndex;
                     this.selectedItem = Math.min(this.selectedItem + 6, 29);
                  } else {
                     --this.pageIndex;
                     this.selectedItem = Math.max(this.selectedItem - 6, 0);
                  }

                  this.dragOffset = 0;
                  this.animating = false;
               }
            }
         }
      } else {
         this.drawPage(graphics, 0, 0, this.pageIndex);
      }

      // Leaves room for maxPageIndex unselected dots, one selected dot and 5 px gaps. Four 10 px
      // dots, one more and four gaps make 70, so on width 240 the row starts at 85.
      int totalWidth = this.maxPageIndex * unselectedImage.getWidth() + this.maxPageIndex * 5 + selectedImage.getWidth();
      int dotX = this.width - totalWidth >> 1;

      for(int page = 0; page <= this.maxPageIndex; ++page) {
         if(page == this.pageIndex) {
            graphics.drawImage(selectedImage, dotX, this.indicatorY, 0);
            dotX += selectedImage.getWidth() + 5;
         } else {
            graphics.drawImage(unselectedImage, dotX, this.indicatorY, 0);
            dotX += unselectedImage.getWidth() + 5;
         }
      }

   }

   private void drawPage(Graphics graphics, int offsetX, int offsetY, int page) {
      int left = offsetX + originX;
      int top = offsetY + originY;
      // Covers items from page*6 up to the next page's first item, stopping at 30. The column is
      // (item - first) % 3 and the row is (item - first) / 3.
      int first = this.itemsPerPage * page;
      int end = this.itemsPerPage * page + this.itemsPerPage;

      for(int item = first; item < end && item < 30; ++item) {
         int row = (item - first) / 3;
         int x = left + (item - first) % 3 * (pageImage.getWidth() + this.horizontalGap);
         int y = top + row * (pageImage.getHeight() + this.verticalGap);
         if(item >= 0) {
            if(item < unlockedCount) {
               graphics.drawImage(GameConfig.levelBoxImage.getImage(), x, y, 0);
               this.drawLabel(graphics, item, x, y);
            } else {
               graphics.drawImage(GameConfig.levelBoxImage.getImage(), x, y, 0);
               // The lock is centred across the box, with its top a quarter of its height above
               // the box's middle.
               graphics.drawImage(GameConfig.lockCloseImage.getImage(), x + ((GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.lockCloseImage.getImage().getWidth() >> 1)), y + ((GameConfig.levelBoxImage.getImage().getHeight() >> 1) - (GameConfig.lockCloseImage.getImage().getHeight() >> 2)), 0);
            }

            GameConfig.secondaryEffect.setColor(0);
            // Centres the number using the width of '2' times its digit count, so item 9 shows
            // "10" and is measured as two '2' widths.
            GameConfig.secondaryEffect.drawText(graphics, (new StringBuffer()).append("").append(item + 1).toString(), x + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.secondaryEffect.measureCharWidth('2') * (new StringBuffer()).append(item + 1).append("").toString().length() >> 1), y + (GameConfig.secondaryEffect.getLineHeight() >> 2), 0);
            if(item == this.selectedItem) {
               graphics.drawImage(GameConfig.selectionImage.getImage(), x - (GameConfig.selectionImage.getImage().getWidth() - GameConfig.selectionImage.getImage().getWidth() >> 1), y - (GameConfig.selectionImage.getImage().getHeight() - GameConfig.selectionImage.getImage().getHeight() >> 1), 0);
            }
         }
      }

   }

   /**
    * Tiers sit at 80, 40 and 20 percent of the track length, using integer division. A length of
    * 500 gives thresholds 400, 200 and 100, so durability 250 returns '2'.
    */
   public static char getProgressTier() {
      return Vehicle.getDurability() >= Track.getLength() * 80 / 100?'3':(Vehicle.getDurability() >= Track.getLength() * 40 / 100?'2':(Vehicle.getDurability() >= Track.getLength() * 20 / 100?'1':'0'));
   }

   private void drawLabel(Graphics graphics, int index, int x, int y) {
      if(this.labels != null) {
         // Falls back to '0', three empty stars, when labels is null, the index lies outside it,
         // or charAt throws.
         if(index < this.labels.length() && index >= 0) {
            try {
               int rating = this.labels.charAt(index);
               drawRating(graphics, rating, x, y);
               return;
            } catch (StringIndexOutOfBoundsException e) {
               ;
            }
         }
      }

      drawRating(graphics, '0', x, y);
   }

   private static void drawRating(Graphics graphics, int rating, int x, int y) {
      int starWidth = GameConfig.ratingStarImages[0].getImage().getWidth();
      int starHeight = GameConfig.ratingStarImages[0].getImage().getHeight();
      // Starts one star pitch (star width plus an eighth) left of a centred star, so the three
      // stars straddle the box middle. Box 60 and star 16 give pitch 18 and stars at 4, 22 and 40.
      x = x + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (starWidth >> 1) - (starWidth + (starWidth >> 3));
      y = y + GameConfig.levelBoxImage.getImage().getHeight() - (starHeight << 1);

      int star;
      for(star = 0; star < 3; ++star) {
         graphics.drawImage(GameConfig.ratingStarImages[0].getImage(), x + star * (starWidth + (starWidth >> 3)), y, 0);
      }

      // For '1', '2' and '3', filled stars are drawn over the first one, two or three empty ones.
      // Any other value leaves all three empty.
      switch(rating) {
      case 49:
         graphics.drawImage(GameConfig.ratingStarImages[1].getImage(), x, y, 0);
         break;
      case 50:
         for(star = 0; star < 2; ++star) {
            graphics.drawImage(GameConfig.ratingStarImages[1].getImage(), x + star * (starWidth + (starWidth >> 3)), y, 0);
         }
         break;
      case 51:
         for(star = 0; star < 3; ++star) {
            graphics.drawImage(GameConfig.ratingStarImages[1].getImage(), x + star * (starWidth + (starWidth >> 3)), y, 0);
         }
      }

   }

   private static boolean containsPoint(int left, int top, int rectWidth, int rectHeight, int pointX, int pointY) {
      // Edges are inclusive, so a point on the right or bottom edge counts as inside.
      if(pointX >= left && pointX <= left + rectWidth && pointY >= top && pointY <= top + rectHeight) {
         return true;
      } else {
         return false;
      }
   }

   public final void handleKey(int keyCode, int gameAction) {
      int pageEnd = this.itemsPerPage * this.pageIndex + this.itemsPerPage;
      int item;
      if((item = this.selectedItem) < pageEnd && item < 30) {
         if(Util.isRightKey(keyCode, gameAction)) {
            if(item < 29) {
               ++item;
            }

            // Crossing a row end moves to the same row of the next page. Item 2 becomes 3, a
            // multiple of 3, so the page becomes 1 and the item 6; item 5 ends at 9.
            if(item % 3 == 0 && this.pageIndex < this.maxPageIndex) {
               ++this.pageIndex;
               if(30 > item + 3) {
                  item += 3;
               } else {
                  item = this.pageIndex * 6;
               }
            }
         } else if(Util.isLeftKey(keyCode, gameAction)) {
            if(item > 0) {
               // From the first column the page goes back and the item drops by 3 before the step.
               // Item 6 on page 1 ends at 2 on page 0, and item 9 ends at 5.
               if(item % 3 == 0 && this.pageIndex > 0) {
                  --this.pageIndex;
                  item -= 3;
               }

               --item;
            }
         } else if(Util.isUpKey(keyCode, gameAction)) {
            // Up and down stay inside the current page. On page 1, item 9 moves up to 6, but 7
            // can't move to 4 and 9 can't move down to 12.
            if(item - 3 >= 0 && item - 3 <= (this.pageIndex + 1) * 6 && item - 3 >= this.pageIndex * 6) {
               item -= 3;
            }
         } else if(Util.isDownKey(keyCode, gameAction) && item < 29 && item + 3 < (this.pageIndex + 1) * 6) {
            item += 3;
         }
      }

      this.selectedItem = item;
   }

   public final void onPointerPressed(int x, int y) {
      this.touchActive = true;
      // During an animation a press only sets touchActive. Otherwise it restarts the drag from x
      // and clears dragging, so paint stops sliding.
      if(!this.animating) {
         this.dragging = false;
         this.dragStartX = x;
         this.dragX = x;
         this.dragOffset = 0;
         int first = this.itemsPerPage * this.pageIndex;
         int end = this.itemsPerPage * this.pageIndex + this.itemsPerPage;

         for(int item = first; item < end && item < 30; ++item) {
            int row = (item - first) / 3;
            if(containsPoint(originX + (item - first) % 3 * (pageImage.getWidth() + this.horizontalGap), originY + row * (pageImage.getHeight() + this.verticalGap), pageImage.getWidth(), pageImage.getHeight(), x, y)) {
               this.selectedItem = item;
               break;
            }
         }
      }

   }

   public final void onDragged(int x) {
      if(this.touchActive) {
         if(!this.animating) {
            this.dragX = x;
            this.dragOffset = this.dragX - this.dragStartX;
            // At either end the pull is capped at half the width. With width 240 on page 0, a 150
            // px drag to the right holds at 120.
            if(this.dragOffset > 0 && this.pageIndex == 0 && Math.abs(this.dragOffset) > this.width >> 1) {
               this.dragOffset = this.width >> 1;
            }

            if(this.dragOffset < 0 && this.pageIndex >= this.maxPageIndex && Math.abs(this.dragOffset) > this.width >> 1) {
               this.dragOffset = -(this.width >> 1);
            }
         }

      }
   }

   public final void onPointerReleased(int x, int y) {
      if(this.touchActive) {
         if(!this.animating) {
            this.dragging = true;
            this.dragStartX = 0;
            this.dragX = 0;
            // a short drag counts as a tap on an item
            if(Math.abs(this.dragOffset) < 10) {
               int first = this.itemsPerPage * this.pageIndex;
               int end = this.itemsPerPage * this.pageIndex + this.itemsPerPage;

               for(int item = first; item < end && item < 30; ++item) {
                  int row = (item - first) / 3;
                  if(containsPoint(originX + (item - first) % 3 * (pageImage.getWidth() + this.horizontalGap), originY + row * (pageImage.getHeight() + this.verticalGap), pageImage.getWidth(), pageImage.getHeight(), x, y)) {
                     this.selectedItem = item;
                     // Only a release tap starts the level.
                     ZombieGameCanvas.getInstance().medals.startSelectedLevel();
                     break;
                  }
               }
            }

            int totalWidth = this.maxPageIndex * unselectedImage.getWidth() + this.maxPageIndex * 5 + selectedImage.getWidth();
            int dotX = this.width - totalWidth >> 1;

            for(int page = 0; page <= this.maxPageIndex; ++page) {
               if(page == this.pageIndex) {
                  if(Util.isInRect(dotX, this.indicatorY, selectedImage.getWidth(), selectedImage.getHeight(), x, y)) {
                     this.pageIndex = page;
                  }

                  dotX += selectedImage.getWidth() + 5;
               } else {
                  if(Util.isInRect(dotX, this.indicatorY, selectedImage.getWidth(), selectedImage.getHeight(), x, y)) {
                     // Keeps the same slot on the new page, clamped to 0..29. Item 3 on page 0
                     // becomes 15 when dot 2 is tapped.
                     if(this.pageIndex < page) {
                        if(this.selectedItem + 6 * (page - this.pageIndex) < 30) {
                           this.selectedItem += 6 * (page - this.pageIndex);
                        } else {
                           this.selectedItem = 29;
                        }
                     } else if(this.pageIndex > page) {
                        if(this.selectedItem - 6 * (this.pageIndex - page) > 0) {
                           this.selectedItem -= 6 * (this.pageIndex - page);
                        } else {
                           this.selectedItem = 0;
                        }
                     }

                     this.pageIndex = page;
                  }

                  dotX += unselectedImage.getWidth() + 5;
               }
            }

            // A drag past dragThreshold towards a page that exists snaps on to it; a shorter drag,
            // or one at an end, slides back. With width 240, a drag of -50 on page 1 goes on to
            // page 2.
            if(Math.abs(this.dragOffset) > dragThreshold) {
               if(this.pageIndex > 0 && this.dragOffset > 0) {
                  this.snapping = true;
                  return;
               }

               if(this.pageIndex < this.maxPageIndex && this.dragOffset < 0) {
                  this.snapping = true;
                  return;
               }

               this.snapping = false;
               return;
            }

            this.snapping = false;
         }

      }
   }
}
