/*
 * Shows a draggable button that floats as an application panel over an activity's window.
 * MinMaxActionHead creates an ImageButton with the given background and hands it to
 * ActionHeadHandlerForWindow, which holds the WindowManager layout params that store its position.
 * show adds the view and installs a touch listener: a down records the start position, a move
 * shifts the view by the finger's offset, and an up sends a click to the EventListener when the
 * touch was short. dismiss removes the view from the window.
 */
package com.bralanor.dynamicrc.unitymodule.webview.data

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import com.bralanor.coregame.R

@SuppressLint("ClickableViewAccessibility")
class MinMaxActionHead(val act: Activity, val resID: Int) {

    private val TAG = "MinMaxActionHead"

    /**
     * The handler adds, moves and removes this same view.
     */
    private val button: ImageButton
    private val activity: Activity? = act
    var eventListener: EventListener? = null
    var handler: ActionHeadHandler? = null

    init {
        button = ImageButton(activity)
        button.setBackgroundResource(resID)
        handler = ActionHeadHandlerForWindow(activity, activity?.windowManager, button)
    }

    fun show(listener: EventListener) {
        eventListener = listener
        handler?.add(this)
        button.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0f
            private var initialY = 0f
            private var initialTouchX = 0f
            private var initialTouchY = 0f
            private var actionBeginTime: Long = 0
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        actionBeginTime = System.currentTimeMillis()
                        // The start position is read back from the handler's layout params, so
                        // each drag continues from where the last one left the view.
                        initialX = handler!!.currentX
                        initialY = handler!!.currentY
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                    }
                    // Dragging moves the head by the finger's offset from where it went down.
                    MotionEvent.ACTION_MOVE -> handler!!.updatePosition(this@MinMaxActionHead,
                        initialX + (event.rawX - initialTouchX), initialY + (event.rawY - initialTouchY))
                    MotionEvent.ACTION_UP -> {
                        val actionEndTime = System.currentTimeMillis()
                        // Tap versus drag is judged only by duration: a 150 ms touch counts as a
                        // click even if the finger moved, while a 250 ms touch does not.
                        if (actionEndTime - actionBeginTime < 200) {
                            if (eventListener != null) {
                                eventListener?.onChatHeadClicked(this@MinMaxActionHead)
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed by this listener.
                return false
            }
        })
    }

    fun dismiss() {
        if (handler != null) {
            handler!!.remove(this)
        }
    }

    /**
     * Lets the head add, remove and move its view without touching WindowManager directly.
     */
    interface ActionHeadHandler {
        fun add(actionHead: MinMaxActionHead)
        fun remove(actionHead: MinMaxActionHead)
        val currentX: Float
        val currentY: Float
        fun updatePosition(actionHead: MinMaxActionHead, x: Float, y: Float)
    }

    interface EventListener {
        fun onChatHeadClicked(actionHead: MinMaxActionHead)
    }

    class ActionHeadHandlerForWindow(
        private var headHandlerActivity: Activity?,
        private var windowManager: WindowManager?,
        private var view: View?) : ActionHeadHandler {
        /**
         * Holds the panel's size, flags and position; currentX and currentY read back its x and y.
         */
        private val layoutParams: WindowManager.LayoutParams
        override fun add(actionHead: MinMaxActionHead) {
            windowManager?.addView(view, layoutParams)
        }

        override fun remove(actionHead: MinMaxActionHead) {
            windowManager?.removeViewImmediate(view)
        }

        override val currentX: Float
            get() = layoutParams.x.toFloat()

        override val currentY: Float
            get() = layoutParams.y.toFloat()

        override fun updatePosition(actionHead: MinMaxActionHead, x: Float, y: Float) {
            // x and y are stored as absolute positions truncated to whole pixels, so 12.7
            // becomes 12.
            layoutParams.x = x.toInt()
            layoutParams.y = y.toInt()
            windowManager?.updateViewLayout(view, layoutParams)
        }

        init {
            // The size comes from dimension resources truncated to whole pixels; a null activity
            // makes the !! throw a NullPointerException.
            val width = headHandlerActivity?.resources!!.getDimension(R.dimen.action_head_width).toInt()
            val height = headHandlerActivity?.resources!!.getDimension(R.dimen.action_head_height).toInt()
            // The panel is not focusable, so key input goes to the window behind it, and the
            // translucent format allows transparent pixels in the background.
            layoutParams = WindowManager.LayoutParams(
              width,
              height,
              WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
              PixelFormat.TRANSLUCENT
            )
            // LEFT combined with CENTER resolves to left horizontally and centered vertically, so
            // x counts from the left edge and y from the vertical center; for example, y = -100
            // puts the head 100 px above center.
            layoutParams.gravity = Gravity.LEFT or Gravity.CENTER
        }
    }

}
