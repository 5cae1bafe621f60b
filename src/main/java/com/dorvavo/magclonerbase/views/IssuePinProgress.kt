/*
 * Draws a filled pie wedge for an issue's download progress, computed by the injected file tools
 * when getDownloadedAmountSync is called.
 */
package com.dorvavo.magclonerbase.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ViewModule
import com.dorvavo.models.Issue
import com.dorvavo.models.custombuild.CustomIssue
import com.dorvavo.temp.FileTools
import javax.inject.Inject

/** A pin that fills as the issue, or its custom edition, downloads. */
class IssuePinProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    @Inject
    lateinit var mFileTools: FileTools

    var progress = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 121, 107) }

    /**
     * Injection runs at construction, so mFileTools is ready before any call.
     */
    init {
        (context.applicationContext as BaseApplication).appComponent
                .plusViewComponent(ViewModule(context))
                .inject(this)
    }

    fun getDownloadedAmountSync(issue: Issue, customIssue: CustomIssue?) {
        // A custom edition's page count wins over the issue's own.
        progress = mFileTools.getIssueDownloadPercentage(issue, customIssue?.pageCount ?: issue.pageCount)
        contentDescription = "$progress%"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Starts at 12 o'clock (-90 degrees) and sweeps 3.6 degrees per percent: 25 fills a
        // quarter and 100 the full circle.
        canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), -90f, progress * 3.6f, true, paint)
    }
}
