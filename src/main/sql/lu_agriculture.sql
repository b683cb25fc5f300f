-- Lookup rows for the agriculture tabs.
-- lu_ag_general: titles = the qe1-qe3 labels of layout/activity_general.xml, exactly.
-- The other tables: titles = the items of @array/agritech, agriseed, agricapa, agrifarm, agricrop
-- (values/arrays_agriculture.xml), in order: spinner position p is id p+1.
INSERT INTO lu_ag_general (id, title) VALUES
 (1, 'Irrigation water available for the command area'),
 (2, 'Agriculture extension service present in the command area'),
 (3, 'Main crops grown in the command area');
INSERT INTO lu_ag_tech (id, title) VALUES
 (1, 'Demonstration plots established'),
 (2, 'Improved crop varieties introduced'),
 (3, 'Integrated pest management practised'),
 (4, 'Farmer field schools conducted'),
 (5, 'Soil testing carried out');
INSERT INTO lu_ag_seed (id, title) VALUES
 (1, 'Seed producer groups formed'),
 (2, 'Foundation seed distributed'),
 (3, 'Certified seed produced'),
 (4, 'Seed storage facility available'),
 (5, 'Seed sold to other farmers');
INSERT INTO lu_ag_cap (id, title) VALUES
 (1, 'Farmer trainings conducted'),
 (2, 'Women farmers trained'),
 (3, 'Exposure visits organised'),
 (4, 'Lead farmers trained'),
 (5, 'Training on on-farm water management given');
INSERT INTO lu_ag_farm (id, title) VALUES
 (1, 'Power tillers provided'),
 (2, 'Threshers provided'),
 (3, 'Seed drills provided'),
 (4, 'Custom hiring centre established'),
 (5, 'Machine operators trained');
INSERT INTO lu_ag_crop_cutting (id, title) VALUES
 (1, 'Paddy crop cutting done'),
 (2, 'Wheat crop cutting done'),
 (3, 'Maize crop cutting done'),
 (4, 'Yield recorded per plot'),
 (5, 'Yield compared with baseline');
