/*
 * Computes pixel rectangles for a collage of up to nine media items. createCollageSlots chooses a
 * fixed arrangement by item count and builds Slots through newSlot, createGridSlots and
 * getScaledHeight. It then measures the result with computeBounds and uses scaleSlots to stretch
 * it to the full width and shrink it to the available height. Slots are mutable and are rescaled
 * in place, all relative to the collage's top-left corner.
 */
package com.belvodex.im.custom.view.chat;

import android.content.Context;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageLayoutUtils;
import com.belvodex.im.utils.ImageUrlSizeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiImageCollageHelper {

    /**
     * One image rectangle in pixels: index is the item's position in the media list, x and y its
     * offset, w and h its size.
     */
    public static final class Slot {
        public int index;
        public int x;
        public int y;
        public int w;
        public int h;
    }

    /**
     * The list must be non-null and hold Message.Media items; a null context, empty list or
     * non-positive width yields an empty list.
     */
    public static ArrayList createCollageSlots(Context context, int width, int availableHeight, List list) {
        if (context == null || list.isEmpty()) {
            return new ArrayList();
        }
        // Only the first nine items are laid out; any beyond that get no slot.
        int count = Math.min(list.size(), 9);
        // Gap of 2dp converted to pixels and rounded, e.g. density 3.0 gives (int)6.5 = 6.
        int spacing = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5F);
        if (width <= 0) {
            return new ArrayList();
        }
        // Without a usable height limit, the collage may grow only as tall as it is wide.
        if (availableHeight <= 0) {
            availableHeight = width;
        }
        ArrayList slots;
        switch (count) {
            // A single image takes its preview size from ImageLayoutUtils instead of the width;
            // the final scaling step may still stretch or shrink it.
            case 1:
                Message.Media media = (Message.Media) list.get(0);
                int imageWidth = ImageUrlSizeUtil.resolveWidth(media);
                int imageHeight = ImageUrlSizeUtil.resolveHeight(media);
                int[] size = ImageLayoutUtils.calcPreviewImageSize(context, imageWidth, imageHeight);
                slots = new ArrayList(1);
                slots.add(newSlot(0, 0, 0, size[0], size[1]));
                break;

            case 2:
                // Two images side by side; the right one takes any odd pixel, e.g. width 301 and
                // spacing 6 give 147 and 148.
                int leftWidth = (width - spacing) / 2;
                int rightWidth = width - spacing - leftWidth;
                int slotLeft = getScaledHeight(leftWidth, (Message.Media) list.get(0));
                int slotRight = getScaledHeight(rightWidth, (Message.Media) list.get(1));
                // Both use the shorter of the two aspect-based heights, so the row has one even
                // height.
                int rowHeight = Math.min(slotLeft, slotRight);
                slots = new ArrayList(2);
                slots.add(newSlot(0, 0, 0, leftWidth, rowHeight));
                slots.add(newSlot(1, leftWidth + spacing, 0, rightWidth, rowHeight));
                break;

            case 3:
                // One large image on the left at 58% of the width, two stacked on the right; width
                // 300 and spacing 6 give 174 and 120.
                int heroWidth = (int) (width * 0.58f + 0.5f);
                int sideWidth = width - spacing - heroWidth;
                int heroHeight = getScaledHeight(heroWidth, (Message.Media) list.get(0));
                int topHeight = getScaledHeight(sideWidth, (Message.Media) list.get(1));
                int bottomHeight = getScaledHeight(sideWidth, (Message.Media) list.get(2));
                int totalHeight = topHeight + spacing + bottomHeight;
                // If the stacked pair is taller than the large image, both shrink by one ratio to
                // fit its height: hero 174, pair 120 and 120 give ratio 168/240 = 0.7, so 84 each
                // and a total of 174.
                if (totalHeight > heroHeight) {
                    float ratio = (float) (heroHeight - spacing) / (topHeight + bottomHeight);
                    topHeight = Math.max(1, (int) (topHeight * ratio));
                    bottomHeight = Math.max(1, (int) (bottomHeight * ratio));
                    totalHeight = topHeight + spacing + bottomHeight;
                }
                // A shorter pair is pushed down so its bottom lines up with the large image's
                // bottom.
                int offsetY = Math.max(0, heroHeight - totalHeight);
                slots = new ArrayList(3);
                slots.add(newSlot(0, 0, 0, heroWidth, heroHeight));
                slots.add(newSlot(1, heroWidth + spacing, offsetY, sideWidth, topHeight));
                slots.add(newSlot(2, heroWidth + spacing, offsetY + topHeight + spacing, sideWidth, bottomHeight));
                break;

            case 4:
                slots = createGridSlots(width, spacing, list, 2, 2);
                break;

            case 5:
                // Two large squares on top and three smaller squares below; width 300 and spacing
                // 6 give 147 and 96, with the lower row starting at y 153.
                int squareCellSize = (width - spacing) / 2;
                int smallCell = (width - (2 * spacing)) / 3;
                int offsetY5 = squareCellSize + spacing;
                slots = new ArrayList(5);
                slots.add(newSlot(0, 0, 0, squareCellSize, squareCellSize));
                slots.add(newSlot(1, squareCellSize + spacing, 0, squareCellSize, squareCellSize));
                slots.add(newSlot(2, 0, offsetY5, smallCell, smallCell));
                slots.add(newSlot(3, smallCell + spacing, offsetY5, smallCell, smallCell));
                slots.add(newSlot(4, (2 * smallCell) + (2 * spacing), offsetY5, smallCell, smallCell));
                break;

            case 6:
                slots = createGridSlots(width, spacing, list, 3, 2);
                break;

            case 7:
                // Three squares on top and four smaller ones below, each row filling the width
                // minus its gaps.
                int colWidth7 = (width - (2 * spacing)) / 3;
                int smallSize7 = (width - (3 * spacing)) / 4;
                int offsetY7 = colWidth7 + spacing;
                slots = new ArrayList(7);
                for (int i = 0; i < 3; i++) {
                    slots.add(newSlot(i, i * (colWidth7 + spacing), 0, colWidth7, colWidth7));
                }
                for (int j = 0; j < 4; j++) {
                    slots.add(newSlot(j + 3, (smallSize7 + spacing) * j, offsetY7, smallSize7, smallSize7));
                }
                break;

            case 8:
                slots = createGridSlots(width, spacing, list, 4, 2);
                break;

            case 9:
                slots = createGridSlots(width, spacing, list, 3, 3);
                break;

            default:
                slots = createGridSlots(width, spacing, list, 3, (count + 2) / 3);
                break;
        }

        // Scales up first so the collage spans the full width, then down if that made it taller
        // than availableHeight; e.g. bounds 200x300 with width 300 and height 400 become 300x450,
        // then about 267x400, so the height limit wins.
        if (!slots.isEmpty()) {
            int[] bounds = computeBounds(slots);
            if (bounds[0] > 0 && bounds[1] > 0) {
                if (bounds[0] < width) {
                    scaleSlots(slots, (float) width / (float) bounds[0]);
                    bounds = computeBounds(slots);
                }
                if (bounds[1] > availableHeight) {
                    scaleSlots(slots, (float) availableHeight / (float) bounds[1]);
                }
            }
        }
        return slots;
    }

    /**
     * Square tiles in row-major order; e.g. width 301, spacing 6 and 3 columns give tiles of 96 at
     * x 0, 102 and 204, leaving 1px that the caller's width scaling closes. Items beyond columns
     * times rows are skipped.
     */
    public static ArrayList createGridSlots(int width, int spacing, List list, int columns, int rows) {
        int tileSize = (width - (spacing * (columns - 1))) / columns;
        ArrayList slots = new ArrayList();
        int total = Math.min(list.size(), columns * rows);
        for (int i = 0; i < total; i++) {
            int row = i / columns;
            int col = i % columns;
            slots.add(newSlot(i, col * (tileSize + spacing), row * (tileSize + spacing), tileSize, tileSize));
        }
        return slots;
    }

    /**
     * Returns the right-most and bottom-most edge over all slots as {width, height}; an empty list
     * gives {0, 0}.
     */
    public static int[] computeBounds(ArrayList list) {
        int width = 0;
        int height = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Slot slot = (Slot) iterator.next();
            width = Math.max(width, slot.x + slot.w);
            height = Math.max(height, slot.y + slot.h);
        }
        return new int[]{width, height};
    }

    /**
     * Ratios that are non-positive or within 0.001 of 1 are ignored. Each field is rounded on its
     * own, so gaps may shift by a pixel, and sizes never fall below 1.
     */
    public static void scaleSlots(ArrayList list, float ratio) {
        if (ratio <= 0.0f || Math.abs(ratio - 1.0f) < 0.001f) {
            return;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Slot slot = (Slot) iterator.next();
            slot.x = (int) ((slot.x * ratio) + 0.5f);
            slot.y = (int) ((slot.y * ratio) + 0.5f);
            slot.w = Math.max(1, (int) ((slot.w * ratio) + 0.5f));
            slot.h = Math.max(1, (int) ((slot.h * ratio) + 0.5f));
        }
    }

    /**
     * Keeps the image's aspect ratio at the target width, rounded and at least 1; e.g. width 147
     * for a 1080x1920 image gives 261.
     */
    public static int getScaledHeight(int targetWidth, Message.Media media) {
        int width = ImageUrlSizeUtil.resolveWidth(media);
        int height = ImageUrlSizeUtil.resolveHeight(media);
        return Math.max(1, (int) (((float) targetWidth * height / width) + 0.5f));
    }

    /**
     * Sizes are clamped to at least 1 pixel so later ratio math never divides by zero.
     */
    public static Slot newSlot(int index, int x, int y, int width, int height) {
        Slot slot = new Slot();
        slot.index = index;
        slot.x = x;
        slot.y = y;
        slot.w = Math.max(1, width);
        slot.h = Math.max(1, height);
        return slot;
    }
}
