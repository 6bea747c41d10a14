/*
 * Shows an image button as a small floating panel over an activity that the user can drag and tap.
 * The constructor builds the button and wraps it in a window-backed handler that owns its layout
 * parameters and position. Calling show attaches the view through that handler and installs a
 * touch listener. On each gesture the listener reads the handler's current position, moves the
 * view with updatePosition and reports short presses to the listener. dismiss removes the view
 * that show added, so it expects show to have run first.
 */
package com.bralanor.coregame.common.model.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import com.bralanor.coregame.R

/**
 * The touch listener below never calls performClick, which is the case this lint suppression
 * covers.
 */
@SuppressLint("ClickableViewAccessibility")
class MinMaxActionHead(val act: Activity, val resID: Int) {

    /**
     * Only taps are reported here; drags are handled internally and never reach the listener.
     */
    interface EventListener {

        fun onChatHeadClicked(actionHead: MinMaxActionHead)
    }

    var eventListener: EventListener? = null
    private val TAG = "MinMaxActionHead"
    /**
     * Created in init, so it is non-null once construction finishes.
     */
    private var button: ImageButton? = null
    private var activity: Activity? = null
    /**
     * Always set in init, which is why the touch listener dereferences it with !!.
     */
    var handler: ActionHeadHandler? = null

    /**
     * The button must exist before the handler is built, because the handler keeps that view to
     * add, move and remove.
     */
    init {
        activity = act
        button = ImageButton(activity)
        button?.setBackgroundResource(resID)
        handler = ActionHeadHandlerForWindow(
            activity,
            activity?.windowManager,
            button
        )
    }

    fun dismiss() {
        if (button == null) {
            return
        }
        handler!!.remove(this)
    }

    fun show(listener: EventListener) {
        eventListener = listener
        handler?.add(this)
        // These fields hold the state of one gesture and are overwritten on every ACTION_DOWN.
        button?.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0f
            private var initialY = 0f
            private var initialTouchX = 0f
            private var initialTouchY = 0f
            private var actionBeginTime: Long = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Records the head's window position and the finger's raw screen position,
                    // e.g. head x=100 and rawX=300, so moving to rawX=350 places the head at
                    // x=150.
                    MotionEvent.ACTION_DOWN -> {
                        actionBeginTime = System.currentTimeMillis()
                        initialX = handler!!.currentX
                        initialY = handler!!.currentY
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                    }
                    // Dragging moves the head by the finger's offset from where it went down.
                    MotionEvent.ACTION_MOVE -> handler!!.updatePosition(this@MinMaxActionHead,
                        initialX + (event.rawX - initialTouchX), initialY + (event.rawY - initialTouchY))
                    // A short press counts as a click
                    MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - actionBeginTime < 200 && eventListener != null) {
                        eventListener?.onChatHeadClicked(this@MinMaxActionHead)
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }
        })
    }

    /**
     * The drag logic reads currentX/currentY at touch-down and writes positions back only through
     * updatePosition.
     */
    interface ActionHeadHandler {
        val currentX: Float
        val currentY: Float
        fun add(actionHead: MinMaxActionHead)
        fun remove(actionHead: MinMaxActionHead)
        fun updatePosition(actionHead: MinMaxActionHead, x: Float, y: Float)
    }

    class ActionHeadHandlerForWindow(
        private var activity: Activity?,
        private var windowManager: WindowManager?,
        private var view: View?
    ) :
        ActionHeadHandler {
        /**
         * Its x and y are offsets from the gravity set in init and are the only stored position.
         */
        private var layoutParams: WindowManager.LayoutParams
        override fun add(actionHead: MinMaxActionHead) {
            windowManager?.addView(view, layoutParams)
        }

        override val currentX: Float
            get() = layoutParams.x.toFloat()

        override val currentY: Float
            get() = layoutParams.y.toFloat()

        override fun remove(actionHead: MinMaxActionHead) {
            windowManager?.removeViewImmediate(view)
        }

        /**
         * Floats are truncated toward zero, e.g. 150.7 becomes 150.
         */
        override fun updatePosition(actionHead: MinMaxActionHead, x: Float, y: Float) {
            layoutParams.x = x.toInt()
            layoutParams.y = y.toInt()
            windowManager?.updateViewLayout(view, layoutParams)
        }

        init {
            // The !! throws if activity is null; the panel type places the view on the activity's
            // window, and not-focusable leaves key input to the activity.
            layoutParams = WindowManager.LayoutParams(
                activity?.resources?.getDimension(R.dimen.action_head_width)?.toInt()!!,
                activity?.resources?.getDimension(R.dimen.action_head_height)?.toInt()!!,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            // x counts from the left edge and y from the vertical centre, so a new head sits at
            // the left edge, centred vertically.
            layoutParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }
}
