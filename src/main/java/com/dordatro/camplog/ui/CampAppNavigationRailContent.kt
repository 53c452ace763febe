/*
 * Draws the contents of a navigation rail column: a title, one rail item per tab, a theme menu,
 * backup and restore actions, and two buttons that open an about dialog and a support page. Every
 * value shown is read through the State holders passed in, so reading .value inside the composable
 * makes the rail recompose when the selected tab, theme or data lists change. Clicks go back to
 * the view model or set showAboutState, and the class keeps no state of its own. Content has a
 * ColumnScope receiver, so it must be called from column content such as a Column or a navigation
 * rail's content lambda.
 */
package com.dordatro.camplog.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Money
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.AppTab
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistTemplate
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.ui.io.DataActions

/**
 * Each navItems entry is a tab, its icon and its label. The label is also the icon's content
 * description, and the list order sets the order of the items in the rail.
 */
class CampAppNavigationRailContent(
    private val navItems: List<Triple<AppTab, ImageVector, String>>,
    private val vm: CampViewModel,
    private val activity: ComponentActivity,
    private val selectedTabState: State<AppTab>,
    private val themeState: State<ThemeMode>,
    private val typesState: State<List<CampingType>>,
    private val templatesState: State<List<ChecklistTemplate>>,
    private val logsState: State<List<LogEntry>>,
    private val sitesState: State<List<FavoriteSite>>,
    private val showAboutState: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Content() {
        Text("Camp Log", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
        // An item is shown as selected when its tab equals the current selectedTabState value. If
        // the same tab appears twice in navItems, both items are highlighted, and tapping either
        // calls vm.selectTab with that tab.
        navItems.forEach { (tab, icon, label) ->
            NavigationRailItem(
                selected = selectedTabState.value == tab,
                onClick = { vm.selectTab(tab) },
                label = { Text(label) },
                icon = { Icon(icon, contentDescription = label) }
            )
        }
        // The choice is stored through the view model's ThemeStore.
        ThemeMenu(themeState.value) { vm.setTheme(it) }
        // Restoring replaces every table and sets the backup's theme; messages go to the snackbar.
        DataActions(typesState.value, templatesState.value, logsState.value, sitesState.value, themeState.value, true, onRestore = vm::restoreBackup, onMessage = vm::flash)
        // This button only sets showAboutState to true; nothing in this class sets it back to
        // false.
        IconButton(onClick = { showAboutState.value = true }) {
            Icon(Icons.Outlined.Info, contentDescription = "About the Developer")
            Spacer(modifier = Modifier.height(4.dp))
            Text("About the\nDeveloper", textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall)
        }
        // Opens the support page through an ACTION_VIEW intent started from the activity. The
        // system picks the app that handles the link; with none, the tap has no effect.
        IconButton(onClick = { val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://cash.app/\$ExampleHandle")); try { activity.startActivity(intent) } catch (e: ActivityNotFoundException) { } }) {
            Icon(Icons.Outlined.Money, contentDescription = "Support Dev")
            Spacer(modifier = Modifier.height(4.dp))
            Text("Support Dev\nthank you!", textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall)
        }
    }
}
