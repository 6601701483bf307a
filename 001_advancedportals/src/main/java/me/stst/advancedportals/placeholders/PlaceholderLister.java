/*
 * Stand-alone program that prints the placeholders of each group under a heading. Each entry is
 * indented and wrapped in braces. For the first nine groups it prints the interactive entries by
 * their description and then the plain names. For the remaining groups it prints only the plain
 * names. A running count is kept across all groups and printed as the final line.
 */
package me.stst.advancedportals.placeholders;

public class PlaceholderLister {
	public static void main(String[] args) {
		// Counts only placeholder lines, not group headings.
		int i = 0;
		System.out.println("Bukkit:");
		// Interactive entries are shown by getPlaceholderDes(), not by the key the replacer uses
		// for lookup.
		for (IPlaceholderInteractive s : new PBukkit().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		// A separate instance is built just to read the plain names of the same group.
		for (String s : new PBukkit().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Bungee:");
		for (IPlaceholderInteractive s : new PBungee().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PBungee().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("TCP:");
		for (IPlaceholderInteractive s : new PTCP().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PTCP().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Script:");
		for (IPlaceholderInteractive s : new PScriptFile().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PScriptFile().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Particles:");
		for (IPlaceholderInteractive s : new PParticle().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PParticle().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Sounds:");
		for (IPlaceholderInteractive s : new PSound().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PSound().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("TitleAdvanced:");
		for (IPlaceholderInteractive s : new PTitleAdvanced().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PTitleAdvanced().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("AnimatedTitle:");
		for (IPlaceholderInteractive s : new PAnimatedTitle().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PAnimatedTitle().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Player:");
		for (IPlaceholderInteractive s : new PPlayer().getInteractiveReplacer()) {
			System.out.println("   {" + s.getPlaceholderDes() + "}");
			i++;
		}
		for (String s : new PPlayer().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		// From here on only plain names are listed; interactive entries of these groups are not
		// printed.
		System.out.println("GAListener:");
		for (String s : new PGAListener().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Towny:");
		for (String s : new PTowny().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("Vault:");
		// Built with true, the same argument the replacer passes when Vault is enabled.
		for (String s : new PVault(true).getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("VoteParty free:");
		for (String s : new PVotePartyFree().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("ASkyBlock:");
		for (String s : new PASkyBlock().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		System.out.println("AcidIsland:");
		for (String s : new PAcidIsland().getPlaceholders()) {
			System.out.println("   {" + s + "}");
			i++;
		}
		// Worked example: two groups printing 3 and 5 lines give "Total: 8".
		System.out.println("Total: " + i);
	}
}
