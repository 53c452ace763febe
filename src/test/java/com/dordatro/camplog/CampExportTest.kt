package com.dordatro.camplog

import com.dordatro.camplog.data.CampExport
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.CheckItem
import com.dordatro.camplog.data.SeedData
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.data.TypeIcon
import com.dordatro.camplog.data.emptyChecklists
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CampExportTest {
    @Test
    fun parseRejectsWhatIsNotABackup() {
        assertThrows(IllegalArgumentException::class.java) { CampExport.parse("""{"types":[],"templates":[],"logs":[]}""") }
        assertThrows(IllegalStateException::class.java) { CampExport.parse("[]") }
    }

    @Test
    fun parseFillsDefaultsAndReadsAMissingOrUnknownThemeAsNone() {
        val payload = CampExport.parse("""{"types":[{"id":"t"}],"templates":[{"items":[{}]}],"logs":[{}],"sites":[]}""")
        assertEquals(CampingType("t", "Type", TypeIcon.TENT, false), payload.types.single())
        assertEquals(ChecklistCategory.PREP, payload.templates.single().category)
        assertEquals(ChecklistCategory.entries.toSet(), payload.logs.single().checklists.keys)
        assertEquals("Camp Log" to 1, payload.app to payload.version)
        assertNull(payload.theme)
        assertNull(CampExport.parse("""{"types":[],"templates":[],"logs":[],"sites":[],"theme":"sepia"}""").theme)
    }

    @Test
    fun aBackupReadsBackAsWritten() {
        val json = CampExport.toJson(SeedData.types, SeedData.templates, SeedData.logs, SeedData.sites, ThemeMode.DARK)
        val payload = CampExport.parse(json)
        assertEquals(SeedData.types, payload.types)
        assertEquals(SeedData.templates, payload.templates)
        assertEquals(SeedData.logs, payload.logs)
        assertEquals(SeedData.sites, payload.sites)
        assertEquals(ThemeMode.DARK, payload.theme)
    }

    @Test
    fun sanitizeFilenameReplacesBadCharactersAndKeepsOneExtension() {
        assertEquals("Trip- a-b.pdf", CampExport.sanitizeFilename("  Trip:   a/b ", ".pdf"))
        assertEquals("camp-log.json", CampExport.sanitizeFilename("   ", ".json"))
        assertEquals("camp-log.json", CampExport.sanitizeFilename(".json", ".json"))
        assertEquals("Trip.JSON", CampExport.sanitizeFilename("Trip.JSON", ".json"))
    }

    @Test
    fun journalTextListsTripsNewestFirstWithTheirListsAndSites() {
        val lonely = SeedData.logs[2].copy(
            id = "x", typeId = "gone", startDate = "2027-01-02", endDate = "", campground = "",
            favoriteSiteId = "no-such-site", checklists = emptyChecklists() + (ChecklistCategory.PREP to listOf(CheckItem("c", "Map", true))),
        )
        val text = CampExport.formatJournalText(SeedData.types, SeedData.logs.take(1) + lonely, SeedData.sites.take(1))
        assertTrue(text.contains("2 trips  ·  1 favorite site\n"))
        assertTrue(text.indexOf("Untitled trip") < text.indexOf("Wallowa Lake State Park\n"))
        assertTrue(text.contains("Untitled trip\nType:        Unknown type\nDates:       2027-01-02\n"))
        assertTrue(text.contains("Preparation  (1/1)\n  [x] Map\n"))
        assertTrue(text.contains("Winterize  (0/0)\n  (empty)\n"))
        assertTrue(text.contains("Dates:       2026-08-29 – 2026-09-01\nCamp site:   B12\nFavorite:    Wallowa Lake — B loop\n"))
        assertTrue(text.contains("Campsite set up  (7/9)\n"))
        assertTrue(text.contains("FAVORITE SITES\n\nWallowa Lake — B loop\n  Campground: Wallowa Lake State Park\n  Site: B12\n"))
        assertFalse(CampExport.formatJournalText(emptyList(), emptyList(), emptyList()).contains("FAVORITE SITES"))
    }
}
