/*
 * Converts camping types, checklist templates, trip logs and favorite sites to a pretty-printed
 * JSON backup and back, and renders the logs and sites as a plain-text journal that can be paged
 * into a PDF. On export, each domain list is mapped to DTOs under a fixed root map. On import, the
 * same four arrays are required and missing fields are filled with defaults. The journal text is
 * independent of JSON; the PDF path wraps any text to page width and draws it page by page. The
 * only shared state is the Gson instance and the list type tokens, which none of the calls modify.
 */
package com.dordatro.camplog.data

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object CampExport {

    /**
     * Pretty printing keeps backups readable by hand, and disabling HTML escaping writes
     * characters such as <, > and & in notes literally instead of as unicode escapes.
     */
    private val gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    /**
     * These tokens carry the generic element type, so Gson builds lists of the DTO classes rather
     * than lists of generic maps.
     */
    private val typeList = object : TypeToken<List<TypeDto>>() {}.type
    private val templateList = object : TypeToken<List<TemplateDto>>() {}.type
    private val logList = object : TypeToken<List<LogDto>>() {}.type
    private val siteList = object : TypeToken<List<SiteDto>>() {}.type

    fun defaultBackupName(): String =
        "camp-log-backup-${LocalDate.now()}.json"

    fun defaultPdfName(): String =
        "camp-log-${LocalDate.now()}.pdf"

    /**
     * Turns a user-typed name into a filename ending in ext, e.g. "Lake / Week" with ".pdf"
     * becomes "Lake - Week.pdf": the run of reserved characters becomes one dash and whitespace
     * runs collapse to one space.
     */
    fun sanitizeFilename(name: String, ext: String): String {
        val cleaned = name.trim()
            .replace(Regex("""[\\/:*?"<>|]+"""), "-")
            .replace(Regex("""\s+"""), " ")
        // A name that cleans down to nothing, or to just the extension, falls back to the default
        // base name.
        if (cleaned.isBlank() || cleaned == ext) return "camp-log$ext"
        // The suffix test ignores case, so "Trip.PDF" is kept as is rather than becoming
        // "Trip.PDF.pdf".
        val withExt = if (cleaned.lowercase().endsWith(ext.lowercase())) cleaned else cleaned + ext
        return withExt.ifBlank { "camp-log$ext" }
    }

    // ---- JSON backup ----

    fun toJson(
        types: List<CampingType>,
        templates: List<ChecklistTemplate>,
        logs: List<LogEntry>,
        sites: List<FavoriteSite>,
        theme: ThemeMode,
    ): String {
        // The four list keys written here are exactly the ones parse requires. Every checklist
        // category is written for each log, as an empty list when the log has none, keyed by the
        // category id.
        val root = mapOf(
            "app" to "Camp Log",
            "version" to 1,
            "exportedAt" to Instant.now().toString(),
            "theme" to theme.name.lowercase(),
            "types" to types.map {
                // Icons are stored by their id, which parse resolves back through TypeIcon.fromId.
                TypeDto(it.id, it.name, it.icon.id, it.builtIn)
            },
            "templates" to templates.map { t ->
                TemplateDto(
                    typeId = t.typeId,
                    category = t.category.id,
                    items = t.items.map { TemplateItemDto(it.id, it.label) },
                )
            },
            "logs" to logs.map { log ->
                LogDto(
                    id = log.id,
                    typeId = log.typeId,
                    startDate = log.startDate,
                    endDate = log.endDate,
                    campground = log.campground,
                    siteNumber = log.siteNumber,
                    notes = log.notes,
                    favoriteSiteId = log.favoriteSiteId,
                    checklists = ChecklistCategory.entries.associate { cat ->
                        cat.id to log.checklists[cat].orEmpty().map { ci ->
                            CheckDto(ci.id, ci.label, ci.checked)
                        }
                    },
                    createdAt = log.createdAt,
                    updatedAt = log.updatedAt,
                )
            },
            "sites" to sites.map { s ->
                SiteDto(
                    id = s.id,
                    name = s.name,
                    campground = s.campground,
                    siteNumber = s.siteNumber,
                    location = s.location,
                    notes = s.notes,
                    typeIds = s.typeIds,
                    createdAt = s.createdAt,
                    updatedAt = s.updatedAt,
                )
            },
        )
        return gson.toJson(root)
    }

    fun parse(json: String): BackupPayload {
        // Gson's parser throws on malformed JSON, and asJsonObject throws when the top level is
        // not an object, so non-backup input fails before the key check.
        val root = JsonParser.parseString(json).asJsonObject
        // All four arrays must be present; a file missing any one of them is rejected even if the
        // others are valid.
        if (!root.has("types") || !root.has("templates") || !root.has("logs") || !root.has("sites")) {
            throw IllegalArgumentException("Not a Camp Log backup")
        }

        // orEmpty covers an explicit JSON null for the array. A missing id becomes an empty string
        // and a missing icon falls back to "tent".
        val types = gson.fromJson<List<TypeDto>>(root["types"], typeList).orEmpty().map {
            CampingType(
                id = it.id.orEmpty(),
                name = it.name ?: "Type",
                icon = TypeIcon.fromId(it.icon ?: "tent"),
                builtIn = it.builtIn,
            )
        }

        // A template without a category is treated as the "prep" category.
        val templates = gson.fromJson<List<TemplateDto>>(root["templates"], templateList).orEmpty()
            .map { t ->
                ChecklistTemplate(
                    typeId = t.typeId.orEmpty(),
                    category = ChecklistCategory.fromId(t.category ?: "prep"),
                    items = t.items.orEmpty().map { ti ->
                        TemplateItem(ti.id.orEmpty(), ti.label ?: "")
                    },
                )
            }

        // Checklists are rebuilt for every known category, so each key is present in the result.
        // Category ids in the file that match no entry are dropped, because only known ids are
        // looked up.
        val logs = gson.fromJson<List<LogDto>>(root["logs"], logList).orEmpty().map { dto ->
            LogEntry(
                id = dto.id.orEmpty(),
                typeId = dto.typeId.orEmpty(),
                startDate = dto.startDate ?: "",
                endDate = dto.endDate ?: "",
                campground = dto.campground ?: "",
                siteNumber = dto.siteNumber ?: "",
                notes = dto.notes ?: "",
                favoriteSiteId = dto.favoriteSiteId,
                checklists = ChecklistCategory.entries.associateWith { cat ->
                    dto.checklists?.get(cat.id).orEmpty().map { ci ->
                        CheckItem(ci.id.orEmpty(), ci.label ?: "", ci.checked)
                    }
                },
                createdAt = dto.createdAt,
                updatedAt = dto.updatedAt,
            )
        }

        val sites = gson.fromJson<List<SiteDto>>(root["sites"], siteList).orEmpty().map { s ->
            FavoriteSite(
                id = s.id.orEmpty(),
                name = s.name ?: "",
                campground = s.campground ?: "",
                siteNumber = s.siteNumber ?: "",
                location = s.location ?: "",
                notes = s.notes ?: "",
                typeIds = s.typeIds.orEmpty(),
                createdAt = s.createdAt,
                updatedAt = s.updatedAt,
            )
        }

        // The theme is matched case-insensitively. A missing, non-string or unknown value yields
        // null, so the payload then carries no theme.
        val theme = when (
            root["theme"]?.takeIf { it.isJsonPrimitive }?.asString?.lowercase()
        ) {
            "light" -> ThemeMode.LIGHT
            "dark" -> ThemeMode.DARK
            "system" -> ThemeMode.SYSTEM
            else -> null
        }

        // A version that is not an integer primitive falls back to 1. runCatching absorbs the
        // exception asInt throws on text such as "one".
        return BackupPayload(
            app = root["app"]?.takeIf { it.isJsonPrimitive }?.asString ?: "Camp Log",
            version = root["version"]?.let { if (it.isJsonPrimitive) runCatching { it.asInt }.getOrNull() else null } ?: 1,
            exportedAt = root["exportedAt"]?.takeIf { it.isJsonPrimitive }?.asString ?: "",
            types = types,
            templates = templates,
            logs = logs,
            sites = sites,
            theme = theme,
        )
    }

    // ---- Human-readable journal ----

    fun formatJournalText(
        types: List<CampingType>,
        logs: List<LogEntry>,
        sites: List<FavoriteSite>,
    ): String {
        val out = StringBuilder()
        out.appendLine("CAMP LOG")
        out.appendLine("Northwind Studio Co")
        out.appendLine("Printed ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a"))}")
        out.appendLine()
        // Count labels are pluralized by hand, e.g. 1 log gives "1 trip" and 0 logs give "0
        // trips".
        out.appendLine("${logs.size} trip${if (logs.size == 1) "" else "s"}  ·  ${sites.size} favorite site${if (sites.size == 1) "" else "s"}")
        out.appendLine()

        // The sort compares the date strings, so it is newest-first only while dates use a
        // sortable form such as year-month-day.
        val sortedLogs = logs.sortedByDescending { it.startDate }
        if (sortedLogs.isEmpty()) {
            out.appendLine("No journal entries yet.")
        } else {
            sortedLogs.forEach { log ->
                val typeName = types.find { it.id == log.typeId }?.name ?: "Unknown type"
                out.appendLine("────────────────────────────────────────")
                out.appendLine(log.campground.ifBlank { "Untitled trip" })
                out.appendLine("Type:        $typeName")
                out.appendLine("Dates:       ${formatRange(log.startDate, log.endDate)}")
                if (log.siteNumber.isNotBlank()) out.appendLine("Camp site:   ${log.siteNumber}")
                // A favorite id that no longer matches a site prints no Favorite line.
                val fav = log.favoriteSiteId?.let { id -> sites.find { it.id == id } }
                if (fav != null) {
                    out.appendLine("Favorite:    ${fav.name.ifBlank { fav.campground }}")
                }
                if (log.notes.isNotBlank()) {
                    out.appendLine("Notes:")
                    // Notes are trimmed, then each line is indented two spaces so multi-line notes
                    // stay under their heading.
                    log.notes.trim().lineSequence().forEach { out.appendLine("  $it") }
                }
                out.appendLine()
                // Every category is listed, even when empty, with a checked/total tally, e.g. 3 of
                // 5 items checked gives "(3/5)".
                ChecklistCategory.entries.forEach { cat ->
                    val items = log.checklists[cat].orEmpty()
                    val done = items.count { it.checked }
                    out.appendLine("${cat.label}  ($done/${items.size})")
                    if (items.isEmpty()) {
                        out.appendLine("  (empty)")
                    } else {
                        items.forEach { ci ->
                            out.appendLine("  ${if (ci.checked) "[x]" else "[ ]"} ${ci.label}")
                        }
                    }
                    out.appendLine()
                }
            }
        }

        if (sites.isNotEmpty()) {
            out.appendLine("────────────────────────────────────────")
            out.appendLine("FAVORITE SITES")
            out.appendLine()
            sites.forEach { s ->
                out.appendLine(s.name.ifBlank { s.campground.ifBlank { "Untitled site" } })
                // The campground line is skipped when it equals the name, which already served as
                // the heading.
                if (s.campground.isNotBlank() && s.campground != s.name) out.appendLine("  Campground: ${s.campground}")
                if (s.siteNumber.isNotBlank()) out.appendLine("  Site: ${s.siteNumber}")
                if (s.location.isNotBlank()) out.appendLine("  Location: ${s.location}")
                if (s.notes.isNotBlank()) out.appendLine("  Notes: ${s.notes}")
                out.appendLine()
            }
        }

        out.appendLine("────────────────────────────────────────")
        out.appendLine("Camp Log  ·  northwindstudio.example")
        return out.toString()
    }

    // ---- PDF (no extra libraries) ----

    fun pdfBytes(text: String): ByteArray {
        // The whole PDF is buffered in memory before the bytes are returned.
        val bos = ByteArrayOutputStream()
        writePdf(bos, text)
        return bos.toByteArray()
    }

    fun writePdf(stream: OutputStream, text: String) {
        val pdf = PdfDocument()
        val body = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF2A1810.toInt()
            textSize = 10.5f
            typeface = Typeface.MONOSPACE
        }
        // Copies the body paint, including color and anti-aliasing, then overrides only its size
        // and typeface.
        val title = Paint(body).apply {
            textSize = 12f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
        }

        // Page size is in PostScript points: 612 × 792 is US Letter at 72 points per inch.
        val pageW = 612
        val pageH = 792
        val margin = 48f
        // The usable text width is 612 - 2 × 48 = 516 points.
        val maxW = pageW - margin * 2
        val lineH = 14f
        val headerH = 28f

        val lines = wrap(text, body, maxW)
        // Lines per page = (792 - 96 - 28) / 14 = 668 / 14 ≈ 47.7, truncated to 47.
        val perPage = ((pageH - margin * 2 - headerH) / lineH).toInt().coerceAtLeast(1)
        // This is ceiling division, e.g. 100 lines at 47 per page give (100 + 46) / 47 = 3 pages.
        // At least one page is always produced.
        val pageCount = ((lines.size + perPage - 1) / perPage).coerceAtLeast(1)

        try {
            var idx = 0
            for (pageNum in 1..pageCount) {
                val info = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
                val page = pdf.startPage(info)
                val canvas = page.canvas
                // The title baseline sits at 60 points, and the page label to its right is
                // right-aligned by measuring its width.
                canvas.drawText("Camp Log", margin, margin + 12f, title)
                val pageLabel = "$pageNum / $pageCount"
                val labelW = body.measureText(pageLabel)
                canvas.drawText(pageLabel, pageW - margin - labelW, margin + 12f, body)
                canvas.drawLine(margin, margin + 18f, pageW - margin, margin + 18f, body)

                // Body text starts below the header. Each baseline is offset by the text size, so
                // the first line's baseline falls at 76 + 10.5 = 86.5.
                var y = margin + headerH
                var count = 0
                while (idx < lines.size && count < perPage) {
                    canvas.drawText(lines[idx], margin, y + body.textSize, body)
                    y += lineH
                    idx++
                    count++
                }
                pdf.finishPage(page)
                if (idx >= lines.size) break
            }

            // The document is written to the stream before close, which runs even when drawing or
            // writing throws; the caller owns the stream and must close it.
            pdf.writeTo(stream)
        } finally {
            // Closing releases the native resources held by PdfDocument.
            pdf.close()
        }
    }

    /**
     * Splits text into lines that each fit maxW when drawn with paint, breaking at any character
     * rather than at word boundaries.
     */
    private fun wrap(text: String, paint: Paint, maxW: Float): List<String> {
        val result = mutableListOf<String>()
        for (raw in text.replace("\r\n", "\n").split("\n")) {
            // Empty source lines are kept as blank output lines, so the journal's spacing
            // survives.
            if (raw.isEmpty()) {
                result.add("")
                continue
            }
            var line = raw
            while (line.isNotEmpty()) {
                // breakText counts how many leading characters fit within maxW when measured
                // forward.
                val fit = paint.breakText(line, true, maxW, null)
                // If not even one character fits, the rest is emitted whole. Without this, the
                // loop would never shorten the line.
                if (fit <= 0) {
                    result.add(line)
                    break
                }
                // Only trailing spaces are trimmed from the chunk. The remainder keeps any leading
                // space, which then starts the next wrapped line.
                val chunk = line.substring(0, fit).trimEnd()
                result.add(chunk)
                line = line.substring(fit)
            }
        }
        return result
    }

    /**
     * Both dates blank gives "Dates TBD". A blank end, or an end equal to the start, shows only
     * the start. Otherwise both dates are joined with an en dash.
     */
    private fun formatRange(start: String, end: String): String = when {
        start.isBlank() && end.isBlank() -> "Dates TBD"
        end.isBlank() || start == end -> start.ifBlank { "Dates TBD" }
        else -> "$start – $end"
    }
}
