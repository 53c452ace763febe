/*
 * Renders a fixed About page. A top bar's back arrow hands control to the caller through onBack.
 * Below it, a scrolling column shows the app icon, the name, a version read from a string
 * resource, a description, labeled info rows and link buttons. Each link button goes through one
 * of two local helpers that start a view or sendto intent from the composition's context. The only
 * state held is the scroll position.
 */
package com.dordatro.camplog.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.R

/**
 * Opting in is required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The context is read from the composition and serves both the version string lookup and the
    // activity launches below.
    val context = LocalContext.current
    // The outer column does not scroll, so the top bar stays fixed while only the inner column
    // scrolls.
    Column(Modifier.fillMaxWidth()) {
        TopAppBar(
            title = { Text("About") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
        )
        // The scroll modifier comes before the padding, so the 24dp padding sits inside the
        // scrolled content and moves with it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon sits beside the name-and-version block, centered vertically with a 12dp
            // gap.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.ic_tent),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                )
                Column {
                    Text("Camp Log", style = MaterialTheme.typography.headlineMedium)
                    // The version comes from a string resource, so a resource value of 1.2 shows
                    // as "Version 1.2".
                    Text(
                        "Version ${context.getString(R.string.version)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            Text(
                "A camping journal for recording outdoor adventures — trip logs, favored " +
                    "sites, and checklists tailored to tent, RV trailer, RV vehicle, day " +
                    "camp, day hike, backpack overnight, or any type you create.",
                style = MaterialTheme.typography.bodyMedium,
            )

            HorizontalDivider()

            // Info uppercases its label, so "Company" shows as COMPANY above the value.
            Info("Company", "Sample Studio Inc.")
            Info("Developer", "Jane Doe")

            // Local helpers capture the composition's context, so each click handler starts its
            // activity from the current context. A device with no app for the link leaves the tap
            // without effect instead of crashing.
            fun open(url: String) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
            }

            fun mail(address: String) {
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                    // addressing.
                    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
                } catch (e: ActivityNotFoundException) {
                }
            }

            // The caps are written out here instead of going through Info because the value below
            // is a clickable button rather than plain text.
            Text("DOMAIN", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // remember(context) keeps the same click lambda across recompositions until the
            // context changes.
            TextButton(onClick = remember(context) { { open("https://samplestudio.example") } }) { Text("samplestudio.example") }
            Text("EMAIL", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            TextButton(onClick = remember(context) { { mail("contact@samplestudio.example") } }) {
                Text("contact@samplestudio.example")
            }

            Spacer(Modifier.height(8.dp))
            // In the URL, the escaped dollar sign stays literal rather than starting a Kotlin
            // string template.
            Button(
                onClick = remember(context) { { open("https://cash.app/\$SampleTips") } },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Send Tips") }
        }
    }
}

/**
 * Stacks a small, muted, uppercased label above its value in larger body text.
 */
@Composable
private fun Info(label: String, value: String) {
    Column {
        Text(label.uppercase(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyLarge)
    }
}
