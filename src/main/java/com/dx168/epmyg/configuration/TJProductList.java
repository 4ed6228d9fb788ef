/*
 * Builds a fixed in-memory list of quotation categories with JG ids and exposes it through one
 * static getter. The static initializer fills the list once, when the class is first initialized,
 * so every call to getCategoryList sees the same entries in the order they were added. Each entry
 * gets an id, a display name, a count of price decimal digits and the same bondCategory string.
 * This class never removes or reorders an entry after adding it.
 */
package com.dx168.epmyg.configuration;

import com.nortevio.quotation.Category;

import java.util.ArrayList;
import java.util.List;

public class TJProductList extends ProductList {

    /**
     * Shared by every caller of getCategoryList. This class writes to it only in the static
     * initializer below, so its contents and order come from the blocks that follow.
     */
    private static List<Category> sTJCategories = new ArrayList<>();

    static {
        // Each block uses the same pattern: create a Category, set its public fields directly,
        // then append it. The local variable is not used after the add, so adding an entry only
        // takes one more block of this shape.
        Category jg263 = new Category();
        jg263.bondCategory = "360-1440;0-240";
        jg263.id = "JG.263";
        // The digit count follows the metal, not the lot size. Silver, copper and aluminium
        // entries use 0 and nickel, platinum and palladium entries use 2.
        jg263.decimalDigits = 0;
        // A name gives the metal and lot size, then (买) for buy or (卖) for sell. Most ids come in
        // consecutive pairs with the buy side on the lower id, for example JG.263 buy and JG.264
        // sell.
        jg263.name = "银15kg(买)";
        sTJCategories.add(jg263);

        Category jg264 = new Category();
        jg264.bondCategory = "360-1440;0-240";
        jg264.id = "JG.264";
        jg264.decimalDigits = 0;
        jg264.name = "银15kg(卖)";
        sTJCategories.add(jg264);

        Category jg267 = new Category();
        jg267.bondCategory = "360-1440;0-240";
        jg267.id = "JG.267";
        jg267.decimalDigits = 0;
        jg267.name = "银30kg(买)";
        sTJCategories.add(jg267);

        Category jg268 = new Category();
        jg268.bondCategory = "360-1440;0-240";
        jg268.id = "JG.268";
        jg268.decimalDigits = 0;
        jg268.name = "银30kg(卖)";
        sTJCategories.add(jg268);

        Category jg279 = new Category();
        jg279.bondCategory = "360-1440;0-240";
        jg279.id = "JG.279";
        jg279.decimalDigits = 2;
        jg279.name = "镍1000kg(买)";
        sTJCategories.add(jg279);

        Category jg280 = new Category();
        jg280.bondCategory = "360-1440;0-240";
        jg280.id = "JG.280";
        jg280.decimalDigits = 2;
        jg280.name = "镍1000kg(卖)";
        sTJCategories.add(jg280);

        // The list is not sorted by id. JG.261 is added after JG.263 through JG.280, so an entry's
        // position in the returned list comes from the order of these blocks.
        Category jg261 = new Category();
        jg261.bondCategory = "360-1440;0-240";
        jg261.id = "JG.261";
        jg261.decimalDigits = 0;
        jg261.name = "铜5t(买)";
        sTJCategories.add(jg261);

        Category jg262 = new Category();
        jg262.bondCategory = "360-1440;0-240";
        jg262.id = "JG.262";
        jg262.decimalDigits = 0;
        jg262.name = "铜5t(卖)";
        sTJCategories.add(jg262);

        Category jg275 = new Category();
        jg275.bondCategory = "360-1440;0-240";
        jg275.id = "JG.275";
        jg275.decimalDigits = 0;
        jg275.name = "铝5t(买)";
        sTJCategories.add(jg275);

        Category jg276 = new Category();
        jg276.bondCategory = "360-1440;0-240";
        jg276.id = "JG.276";
        jg276.decimalDigits = 0;
        jg276.name = "铝5t(卖)";
        sTJCategories.add(jg276);

        Category jg271 = new Category();
        jg271.bondCategory = "360-1440;0-240";
        jg271.id = "JG.271";
        jg271.decimalDigits = 2;
        jg271.name = "铂1kg(买)";
        sTJCategories.add(jg271);

        Category jg272 = new Category();
        jg272.bondCategory = "360-1440;0-240";
        jg272.id = "JG.272";
        jg272.decimalDigits = 2;
        jg272.name = "铂1kg(卖)";
        sTJCategories.add(jg272);

        Category jg285 = new Category();
        jg285.bondCategory = "360-1440;0-240";
        jg285.id = "JG.285";
        jg285.decimalDigits = 2;
        jg285.name = "钯1kg(买)";
        sTJCategories.add(jg285);

        Category jg286 = new Category();
        jg286.bondCategory = "360-1440;0-240";
        jg286.id = "JG.286";
        jg286.decimalDigits = 2;
        jg286.name = "钯1kg(卖)";
        sTJCategories.add(jg286);

        // From here the same metals repeat with smaller lots: silver 1kg, nickel 100kg, copper and
        // aluminium 1t, platinum and palladium 100g. Each keeps its metal's decimal-digit count.
        Category jg265 = new Category();
        jg265.bondCategory = "360-1440;0-240";
        jg265.id = "JG.265";
        jg265.decimalDigits = 0;
        jg265.name = "银1kg(买)";
        sTJCategories.add(jg265);

        Category jg266 = new Category();
        jg266.bondCategory = "360-1440;0-240";
        jg266.id = "JG.266";
        jg266.decimalDigits = 0;
        jg266.name = "银1kg(卖)";
        sTJCategories.add(jg266);

        Category jg269 = new Category();
        jg269.bondCategory = "360-1440;0-240";
        jg269.id = "JG.269";
        jg269.decimalDigits = 2;
        jg269.name = "镍100kg(买)";
        sTJCategories.add(jg269);

        Category jg270 = new Category();
        jg270.bondCategory = "360-1440;0-240";
        jg270.id = "JG.270";
        jg270.decimalDigits = 2;
        jg270.name = "镍100kg(卖)";
        sTJCategories.add(jg270);

        Category jg277 = new Category();
        jg277.bondCategory = "360-1440;0-240";
        jg277.id = "JG.277";
        jg277.decimalDigits = 0;
        jg277.name = "铜1t(买)";
        sTJCategories.add(jg277);

        Category jg278 = new Category();
        jg278.bondCategory = "360-1440;0-240";
        jg278.id = "JG.278";
        jg278.decimalDigits = 0;
        jg278.name = "铜1t(卖)";
        sTJCategories.add(jg278);

        Category jg273 = new Category();
        jg273.bondCategory = "360-1440;0-240";
        jg273.id = "JG.273";
        jg273.decimalDigits = 0;
        jg273.name = "铝1t(买)";
        sTJCategories.add(jg273);

        Category jg274 = new Category();
        jg274.bondCategory = "360-1440;0-240";
        jg274.id = "JG.274";
        jg274.decimalDigits = 0;
        jg274.name = "铝1t(卖)";
        sTJCategories.add(jg274);

        Category jg283 = new Category();
        jg283.bondCategory = "360-1440;0-240";
        jg283.id = "JG.283";
        jg283.decimalDigits = 2;
        jg283.name = "铂100g(买)";
        sTJCategories.add(jg283);

        Category jg284 = new Category();
        jg284.bondCategory = "360-1440;0-240";
        jg284.id = "JG.284";
        jg284.decimalDigits = 2;
        jg284.name = "铂100g(卖)";
        sTJCategories.add(jg284);

        Category jg281 = new Category();
        jg281.bondCategory = "360-1440;0-240";
        jg281.id = "JG.281";
        jg281.decimalDigits = 2;
        jg281.name = "钯100g(买)";
        sTJCategories.add(jg281);

        Category jg282 = new Category();
        jg282.bondCategory = "360-1440;0-240";
        jg282.id = "JG.282";
        jg282.decimalDigits = 2;
        jg282.name = "钯100g(卖)";
        sTJCategories.add(jg282);

        // The remaining entries carry the 即期 (spot) prefix, covering silver 15kg and then copper
        // 25t.
        Category jg313 = new Category();
        jg313.bondCategory = "360-1440;0-240";
        jg313.id = "JG.313";
        jg313.decimalDigits = 0;
        jg313.name = "即期银15kg(买)";
        sTJCategories.add(jg313);

        Category jg314 = new Category();
        jg314.bondCategory = "360-1440;0-240";
        jg314.id = "JG.314";
        jg314.decimalDigits = 0;
        jg314.name = "即期银15kg(卖)";
        sTJCategories.add(jg314);

        Category jg341 = new Category();
        jg341.bondCategory = "360-1440;0-240";
        jg341.id = "JG.341";
        jg341.decimalDigits = 0;
        jg341.name = "即期银15kg(买)";
        sTJCategories.add(jg341);

        Category jg342 = new Category();
        jg342.bondCategory = "360-1440;0-240";
        jg342.id = "JG.342";
        jg342.decimalDigits = 0;
        jg342.name = "即期银15kg(买)";
        sTJCategories.add(jg342);

        Category jg343 = new Category();
        jg343.bondCategory = "360-1440;0-240";
        jg343.id = "JG.343";
        jg343.decimalDigits = 0;
        jg343.name = "即期银15kg(买)";
        sTJCategories.add(jg343);

        Category jg344 = new Category();
        jg344.bondCategory = "360-1440;0-240";
        jg344.id = "JG.344";
        jg344.decimalDigits = 0;
        jg344.name = "即期银15kg(卖)";
        sTJCategories.add(jg344);

        // These two spot copper blocks are added last, so they are the final two elements
        // returned.
        Category jg371 = new Category();
        jg371.bondCategory = "360-1440;0-240";
        jg371.id = "JG.371";
        jg371.decimalDigits = 0;
        jg371.name = "即期铜25t(卖)";
        sTJCategories.add(jg371);

        Category jg372 = new Category();
        jg372.bondCategory = "360-1440;0-240";
        jg372.id = "JG.372";
        jg372.decimalDigits = 0;
        jg372.name = "即期铜25t(买)";
        sTJCategories.add(jg372);
    }

    /**
     * Returns the same list instance the initializer filled, not a copy, so an add or remove made
     * by any caller changes what every later caller gets. The field is set during class
     * initialization, so the result is never null.
     */
    public static List<Category> getCategoryList() {
        return sTJCategories;
    }
}
