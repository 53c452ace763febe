// Stand-in for part of the host: Robolectric 4.18.1 does not implement
// android.graphics.pdf.PdfDocument (startPage throws "document is closed!"). This shadow,
// registered for every test run in robolectric.properties, keeps the pages that the code starts
// and the text that it draws on them, and writes them as a minimal PDF: one page per finished
// page, one Courier text object per drawText call. Lines and other drawing are not kept.
package com.dordatro.camplog.stubs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.Page
import android.graphics.pdf.PdfDocument.PageInfo
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class Drawn(val text: String, val x: Float, val y: Float, val size: Float)

    private class TextCanvas : Canvas() {
        val drawn = mutableListOf<Drawn>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            drawn += Drawn(text, x, y, paint.textSize)
        }
    }

    private val finished = mutableListOf<Pair<PageInfo, TextCanvas>>()
    private var current: Pair<Page, TextCanvas>? = null
    private var closed = false

    /** Replaces the real constructor, which would open a native document and a close guard. */
    @Implementation
    protected fun __constructor__() {
    }

    @Implementation
    protected fun startPage(pageInfo: PageInfo): Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "current page not finished!" }
        val canvas = TextCanvas()
        val page = Page::class.java.getDeclaredConstructor(Canvas::class.java, PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, pageInfo)
        current = page to canvas
        return page
    }

    @Implementation
    protected fun finishPage(page: Page) {
        val (open, canvas) = checkNotNull(current) { "no page started" }
        check(page === open) { "invalid page" }
        finished += page.info to canvas
        current = null
    }

    @Implementation
    protected fun getPages(): List<PageInfo> = finished.map { it.first }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        // Objects 1 to 3 are the catalog, the page tree and the font; each page adds itself and
        // its content stream.
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${finished.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${finished.size} >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>",
        )
        finished.forEach { (info, canvas) ->
            val content = canvas.drawn.joinToString("\n") {
                "BT /F1 ${it.size} Tf ${it.x} ${info.pageHeight - it.y} Td (${pdfText(it.text)}) Tj ET"
            }
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${info.pageWidth} ${info.pageHeight}] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${objects.size + 2} 0 R >>"
            objects += "<< /Length ${content.length} >>\nstream\n$content\nendstream"
        }
        val pdf = ByteArrayOutputStream()
        fun put(text: String) = pdf.write(text.toByteArray(Charsets.ISO_8859_1))
        put("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> pdf.size().also { put("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.size()
        put("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { put("%010d 00000 n \n".format(it)) }
        put("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toByteArray())
    }

    @Implementation
    protected fun close() {
        closed = true
    }

    /** A PDF literal string in Latin-1: dashes and rules outside it become '-', others '?'. */
    private fun pdfText(text: String) = text.map {
        when {
            it == '\\' || it == '(' || it == ')' -> "\\$it"
            it.code < 256 -> "$it"
            it == '–' || it == '—' || it == '─' -> "-"
            else -> "?"
        }
    }.joinToString("")
}
