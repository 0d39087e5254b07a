package com.evderen.mediaartron.ui.helper

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays children out in one row from left to right, and scrolling wraps past either end of the
 * adapter, so the row behaves as a loop.
 */
class HorizontalLayoutManager : RecyclerView.LayoutManager(),
    RecyclerView.SmoothScroller.ScrollVectorProvider {

    // holds the operator that allows for a left to right or right to left scrolling.
    // -1 do left to right rotation (previous element) then -> the operator is pointing left
    // 1 do right to left rotation (next element) then -> the operator is pointing right
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // if there is nothing here, bail
        if (childCount == 0) return null
        // get position of target
        val firstChild = getChildAt(0)!!
        val firstChildPosition = getPosition(firstChild)
        // The direction comes only from the leftmost attached child's adapter position: a target
        // before it scrolls left (-1), anything else scrolls right (1).
        val direction = if (targetPosition < firstChildPosition) -1 else 1
        return PointF(direction.toFloat(), 0f)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams? {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every layout pass scraps all attached views and rebuilds from adapter position 0 at
        // offset 0, so any scroll position is dropped.
        detachAndScrapAttachedViews(recycler)

        // nothing to lay out if no elements
        if (itemCount == 0) return

        // begin filling the recycler view
        val itemCount = itemCount

        var offset = 0

        // Stops after the first child whose right edge passes the width, so one partly hidden
        // child is included. With width 1000 and 300-wide children, positions 0 to 3 are laid out
        // and the last ends at 1200.
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            // leave room for margins
            measureChildWithMargins(child, 0, 0)

            // calculate the size of the child
            val width = getDecoratedMeasuredWidth(child)
            val height = getDecoratedMeasuredHeight(child)

            // draw the child at the offset
            layoutDecorated(child, offset, 0, width + offset, height)
            // advance the offset by the child's width
            offset += width
            // add as many children as span the parent
            if (offset > this.width) break
        }

    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // handle recycling views
        recycleViews(dx, recycler)

        // handle scrolling, layout...
        fill(dx, recycler)
        // Recycling and filling test each edge minus dx, which is where it will sit after this
        // shift.
        offsetChildrenHorizontal(-dx)
        // The full dx is always reported as consumed, so scrolling never hits an end; that matches
        // the wrap-around in fill.
        return dx
    }

    // fills the container with the required amount of columns via scroll horizontally
    // does so by finding picking the previous child view and determining if we need to create new view
    // for every view that is part of our adapter that is not part of our RecyclerView, it is a 'recycled' via recyleViews
    private fun fill(dx: Int, recycler: RecyclerView.Recycler) {
        // find the last child, out of the viewable bounds, find the value of the right bounds of
        // the view, check the right bounds against the scroll direction, if the direction is < 0
        // check for the left bounds

        // scroll direction > 0, scroll right, we need the vire to the right of us' right scroll position
        // scroll direction < 0, scroll left, we need the view to the left of us', left position

        if (dx > 0) {
            // direction > 0, scroll right, right == 0
            // iterate childs till the right bounds of the child is not beyond the right bounds
            while (true) {
                // get last child
                val lastChild = getChildAt(childCount - 1) ?: break
                // break if last child right is greater than the recyclerview width
                if (lastChild.right - dx > width) break
                // get position of last child in adapter and add 1 to get new adapter position
                var newLastAdapterPosition = getPosition(lastChild)
                // Past the last adapter position the row continues with position 0.
                val newChild = if (newLastAdapterPosition == itemCount - 1) {
                    // wrap around to the first adapter position
                    recycler.getViewForPosition(0)
                } else {
                    // add 1 then create
                    newLastAdapterPosition++
                    recycler.getViewForPosition(newLastAdapterPosition)
                }

                addView(newChild)
                measureChildWithMargins(newChild, 0, 0)
                val childWidth = getDecoratedMeasuredWidth(newChild)
                val childHeight = getDecoratedMeasuredHeight(newChild)

                // The new child starts exactly at the previous last child's right edge, so there
                // is no gap.
                val childLeft = lastChild.right

                layoutDecorated(
                    newChild,
                    childLeft,
                    0,
                    childLeft + childWidth,
                    childHeight
                )
            }
        } else {
            // direction < 0, scroll left, left == 0
            while (true) {
                // get first child
                val firstChild = getChildAt(0) ?: break
                // break if first child left is less than the recyclerview left
                if (firstChild.left - dx < 0) break
                // get position of first child in adapter and subtract 1 to get new adapter position
                val newFirstAdapterPosition = getPosition(firstChild)
                // Before position 0 the row continues with the last adapter position.
                val newChild = if (newFirstAdapterPosition == 0) {
                    // create using last adapter position
                    recycler.getViewForPosition(itemCount - 1)
                } else {
                    // subtract 1 then create
                    recycler.getViewForPosition(newFirstAdapterPosition - 1)
                }

                // Inserting at index 0 keeps child index order the same as left-to-right order,
                // which getChildAt(0) and getChildAt(childCount - 1) rely on.
                addView(newChild, 0)
                measureChildWithMargins(newChild, 0, 0)
                val childWidth = getDecoratedMeasuredWidth(newChild)
                val childHeight = getDecoratedMeasuredHeight(newChild)

                val childLeft = firstChild.left

                layoutDecorated(
                    newChild,
                    childLeft - childWidth,
                    0,
                    childLeft,
                    childHeight
                )
            }
        }
    }


    // manages the recycling of views, so we dont need layout again
    private fun recycleViews(dx: Int, recycler: RecyclerView.Recycler) {
        // setup recycler and iterator
        val itemCount = itemCount
        for (i in childCount - 1 downTo 0) {
            // Walks attached children from the last index down, so removing one never shifts a
            // child that is still to be checked.
            val child = getChildAt(i) ?: return
            // check the scroll direction: dx > 0 scrolls to the right, otherwise to the left
            if (dx > 0) {
                // we scrolled to the right, check if our right bounds is at 0
                if (child.right - dx < 0) {
                    // detach, out of range scroll left
                    removeAndRecycleViewAt(i, recycler)
                }
            } else {
                // we scrolled to the left, check if our left bounds is at our parent's right bounds
                if (child.left - dx > width) {
                    // detach, out of range scroll right
                    removeAndRecycleViewAt(i, recycler)
                }
            }
        }
    }
}
